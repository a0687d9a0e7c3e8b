/*
 * Gives the ads SDK rewarded video listener callbacks empty bodies, so subclasses override only
 * the ones they need. It adds an abstract onRewardedVideoAdFailedToShow, which the SDK does not
 * call; VideoAdHelper.showAd calls it directly.
 */
package com.ralderio.core.helper.ads

import com.google.android.gms.ads.reward.RewardItem

abstract class RewardedVideoAdListenerAdapter : com.google.android.gms.ads.reward.RewardedVideoAdListener {
    override fun onRewarded(reward: RewardItem) {
    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoCompleted() {
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoAdClosed() {
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    abstract fun onRewardedVideoAdFailedToShow()

    override fun onRewardedVideoAdFailedToLoad(error: Int) {
    }

}
