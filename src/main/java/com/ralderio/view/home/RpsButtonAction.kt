/*
 * Sets the rps button's click handler, which opens the rps fragment sliding in from the side and
 * plays the tap sound.
 */
package com.ralderio.view.home

import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralderio.R
import com.ralderio.core.platform.customview.ItemsDrawerView
import com.ralderio.view.rock.RpsFragment
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.onClick

internal class RpsButtonAction constructor(

    private val button: ScaleButton,
    private val fragment: HomeFragment

) : (View) -> Unit {
    override fun invoke(view: View) {
        button.onClick {
            fragment.showRightLeftFragment(RpsFragment(), "rps")
            fragment.audioPlayer.playTap()

            // Runs after a delay of 10, once the fragment switch has been requested: the home
            // container plays its left-to-right exit animation and the items drawer hides.
            delay(10) {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.main_container)
                    .startAnimation(AnimationUtils.loadAnimation(button.context, R.anim.exit_left_to_right))
                fragment.requireView().findViewById<ItemsDrawerView>(R.id.items_drawer)
                    .hide()
            }
        }
    }
}
