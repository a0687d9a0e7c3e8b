/*
 * Sets the shop button's click handler, which opens the shop through the home fragment, hides the
 * items drawer and plays the tap sound.
 */
package com.ralderio.view.home

import android.view.View
import com.ralderio.R
import com.ralderio.core.platform.customview.ItemsDrawerView
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.onClick

internal class ShopButtonAction constructor(

	private val button: ScaleButton,
	private val fragment: HomeFragment

) : (View) -> Unit {
	override fun invoke(view: View) {
		button.onClick {
			fragment.openShop()
			fragment.requireView().findViewById<ItemsDrawerView>(R.id.items_drawer).hide()

			fragment.audioPlayer.playTap()
		}
	}
}
