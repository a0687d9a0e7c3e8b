/*
 * Sets the sale button's click handler, which opens the sale fragment under the tag "sale" and
 * plays the tap sound.
 */
package com.ralderio.view.home

import android.view.View
import com.ralderio.view.sale.SaleFragment
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.onClick

internal class SaleButtonAction constructor(

    private val button: ScaleButton,
    private val fragment: HomeFragment

) : (View) -> Unit {
    override fun invoke(view: View) {
        button.onClick {
            fragment.showFragment(SaleFragment(), "sale")
            fragment.audioPlayer.playTap()
        }
    }
}
