/*
 * Asks the view model for the player's ads only when the ad view's context reports a network;
 * otherwise it shows the fragment's no-internet message and plays no sound.
 */
package com.ralderio.view.home

import com.ralderio.core.platform.customview.RewardedVideoAdView
import io.jaldazo.kit.extension.isNetworkAvailable

internal class RewardedVideoAdCheck(
        private val rewardedVideoAdView: RewardedVideoAdView,
        private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        val context = rewardedVideoAdView.context
        if (context.isNetworkAvailable()) {
            fragment.viewModel.getPlayerAds()
        } else {
            fragment.noInternet()
        }
    }
}
