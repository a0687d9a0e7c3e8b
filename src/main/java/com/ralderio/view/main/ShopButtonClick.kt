/*
 * Handles shop button taps. While shopOpened is false, it shakes the button, plays a tap sound,
 * opens the shop screen and sets the flag, so repeat taps do nothing.
 */
package com.ralderio.view.main

import android.view.View
import android.view.animation.AnimationUtils
import com.ralderio.R
import com.ralderio.view.shop.ShopFragment
import io.jaldazo.kit.customview.ScaleButton

class ShopButtonClick(private val button: ScaleButton, private val activity: MainActivity): (View) -> Unit {
    override fun invoke(view: View) {
        if (!activity.shopOpened) {
            button.startAnimation(AnimationUtils.loadAnimation(button.context, R.anim.shakeonce))
            activity.audioPlayer.playTap()
            activity.fragmentObserver.update(Pair(ShopFragment(), "shop"))
            activity.shopOpened = true
        }
    }
}
