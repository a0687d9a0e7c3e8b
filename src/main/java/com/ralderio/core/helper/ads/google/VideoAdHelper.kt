/*
 * Wraps the SDK's shared rewarded video ad. setup fetches the instance, attaches the listener and
 * starts a load, and the other calls forward to that instance, doing nothing before setup.
 */
package com.ralderio.core.helper.ads.google

import android.content.Context
import com.ralderio.core.helper.ads.RewardedVideoAdListenerAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd

class VideoAdHelper() {
    private var rewardedVideoAd: RewardedVideoAd? = null

    private var videoAdListener: RewardedVideoAdListenerAdapter? = null

    fun setup(context: Context?, videoAdListener: RewardedVideoAdListenerAdapter) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context)
        rewardedVideoAd?.rewardedVideoAdListener = videoAdListener
        // Kept separately because the failed-to-show callback is not an SDK event, so showAd must
        // call it directly.
        this.videoAdListener = videoAdListener
        loadAd()
    }

    fun showAd() {
        rewardedVideoAd?.let {
            if (it.isLoaded) {
                it.show()
            } else {
                videoAdListener?.onRewardedVideoAdFailedToShow()
            }
        }
    }

    /**
     * Uses this fixed ad unit id for each load; the result is null when setup has not run.
     */
    fun loadAd() = rewardedVideoAd?.loadAd("ca-app-pub-0000000000000000/0000000000", AdRequest.Builder().build())

    fun resumeAd(context: Context?) = rewardedVideoAd?.resume(context)

    fun pauseAd(context: Context?) = rewardedVideoAd?.pause(context)

    fun destroyAd(context: Context?) = rewardedVideoAd?.destroy(context)

    /**
     * Reported to the setupVideoAd callback in GoogleAdHelper; value gives each state a fixed
     * integer.
     */
    enum class State(val value: Int) {
        REWARDED(0), OPENED(1), FAILED_TO_SHOW(2)
    }
}
