/*
 * Fronts a rewarded video helper and an interstitial helper, each created lazily on first use;
 * only the interstitial one gets the database reference. Until setupVideoAd runs, the video helper
 * holds no ad, so the load, show, pause, resume and destroy calls do nothing. setupVideoAd turns
 * SDK callbacks into VideoAdHelper.State values for the caller.
 */
package com.ralderio.core.helper.ads.google

import android.content.Context
import com.ralderio.core.helper.ads.RewardedVideoAdListenerAdapter
import com.google.android.gms.ads.reward.RewardItem
import com.google.firebase.database.DatabaseReference

class GoogleAdHelper(protected val database: DatabaseReference) {
    /******************** Video Ads View ********************************/
    private val videoAdHelper by lazy { VideoAdHelper() }
    private val interstitialAdHelper by lazy { InterstitialAdHelper(database) }

    fun setupVideoAd(context: Context?, onResponse: (VideoAdHelper.State) -> Unit) {
        // Only these four callbacks are overridden. Load, failure to load, start and completion
        // fall through to the adapter's empty bodies and never reach onResponse.
        videoAdHelper.setup(context, object : RewardedVideoAdListenerAdapter() {

            override fun onRewardedVideoAdFailedToShow() {
                onResponse(VideoAdHelper.State.FAILED_TO_SHOW)
            }

            override fun onRewarded(reward: RewardItem) {
                onResponse(VideoAdHelper.State.REWARDED)
            }

            override fun onRewardedVideoAdOpened() {
                onResponse(VideoAdHelper.State.OPENED)
            }

            // Closing the video queues the next load, so a later showVideoAd finds an ad ready if
            // that load succeeds.
            override fun onRewardedVideoAdClosed() {
                loadVideoAd()
            }
        })
    }

    fun loadVideoAd() = videoAdHelper.loadAd()

    fun showVideoAd() {
        videoAdHelper.showAd()
    }

    fun resumeVideoAd(context: Context?) = videoAdHelper.resumeAd(context)
    fun pauseVideoAd(context: Context?) = videoAdHelper.pauseAd(context)
    fun destroyVideoAd(context: Context?) = videoAdHelper.destroyAd(context)

    /******************** Interstitial Ads ********************************/
    fun setupInterstitialAd(context: Context?, adUnitId: String, listener: InterstitialAdHelper.GoogleInterstitialAdListener) {
        interstitialAdHelper.setup(context, adUnitId, listener)
    }

    fun showInterstitialAd() {
        interstitialAdHelper.showAd()
    }
}
