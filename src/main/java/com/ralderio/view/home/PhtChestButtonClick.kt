/*
 * Plays a chest sound and a shake on tap, then shows a purchase dialog whose confirm action asks
 * the view model for the reward.
 */
package com.ralderio.view.home

import android.view.View
import android.view.animation.AnimationUtils
import com.ralderio.R
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.isNetworkAvailable

internal class PhtChestButtonClick(private val scaleButton: ScaleButton, private val fragment: HomeFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.audioPlayer.playPressChest()

        scaleButton.startAnimation(AnimationUtils.loadAnimation(scaleButton.context, R.anim.shake))
        fragment.dialogHelper.showBuyPhtChestDialog(scaleButton.context, onPositive = {
            if (scaleButton.context.isNetworkAvailable()) {
                fragment.mainActivity.showLoadingView()
                fragment.viewModel.getBuryPhmReward()
            } else
                fragment.noInternet()
        })
    }
}
