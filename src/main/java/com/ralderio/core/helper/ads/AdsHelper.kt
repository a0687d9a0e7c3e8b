/*
 * The setup calls register callbacks that turn Google ad outcomes into calls on the screen's
 * listener. On a Google failure, those callbacks show a Unity ad through a listener built by
 * unityListener. The show methods call only Google, so setup must come before show. The lifecycle
 * methods pass resume, pause and destroy only to Google's video ad.
 */
package com.ralderio.core.helper.ads

import android.app.Activity
import com.google.firebase.database.DatabaseReference
import com.ralderio.R
import com.ralderio.core.helper.ads.google.GoogleAdHelper
import com.ralderio.core.helper.ads.google.InterstitialAdHelper
import com.ralderio.core.helper.ads.google.VideoAdHelper
import com.ralderio.core.helper.ads.unity.UnityAdHelper
import com.ralderio.core.helper.ads.unity.UnityShowAdListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.monetization.IUnityMonetizationListener

/**
 * The screens' one entry to ads. Google's ads come first; when Google has no ad to show, Unity's
 * placement of the same kind is tried, and only then does the listener hear onError.
 */
class AdsHelper(database: DatabaseReference) {
    /**
     * Only the Google helper is given the database reference. The Unity helper takes nothing.
     */
    private val googleAdHelper = GoogleAdHelper(database)
    private val unityAdHelper = UnityAdHelper()

    /**
     * Both outcomes report onFinished. The first is a closed Google interstitial. The second is a
     * Unity video that finished as COMPLETED after Google failed to show.
     */
    fun setupInterstitial(activity: Activity?, adUnitId: String, listener: InterstitialAdListener) {
        googleAdHelper.setupInterstitialAd(activity, adUnitId, object : InterstitialAdHelper.GoogleInterstitialAdListener {
            override fun onClosed() = listener.onFinished()

            override fun onFailedToShow() =
                unityAdHelper.showVideo(activity, unityListener(activity, listener::onFinished, listener::onError))
        })
    }

    fun setupRewardedVideo(activity: Activity?, listener: RewardedVideoAdListener) {
        // Unity is set up here with a listener that overrides nothing, before the Google video is
        // prepared. The interstitial path does no such setup.
        unityAdHelper.setup(activity, object : IUnityMonetizationListener {})
        googleAdHelper.setupVideoAd(activity) { state ->
            when (state) {
                VideoAdHelper.State.OPENED -> listener.onLoaded()
                VideoAdHelper.State.REWARDED -> listener.onCompleted()
                // A completed Unity rewarded video calls the same onCompleted as a Google reward,
                // so the screen gets one reward callback from either network.
                VideoAdHelper.State.FAILED_TO_SHOW ->
                    unityAdHelper.showRewardedVideo(activity, unityListener(activity, listener::onCompleted, listener::onError))
            }
        }
    }

    /**
     * Unity ads are never shown directly. They appear only through the failure callbacks above.
     */
    fun showInterstitialAd() = googleAdHelper.showInterstitialAd()

    fun showRewardedVideoAd() = googleAdHelper.showVideoAd()

    fun onResume(activity: Activity?) = googleAdHelper.resumeVideoAd(activity)

    fun onPause(activity: Activity?) = googleAdHelper.pauseVideoAd(activity)

    fun onDestroy(activity: Activity?) = googleAdHelper.destroyVideoAd(activity)

    private fun unityListener(activity: Activity?, onCompleted: () -> Unit, onError: (String) -> Unit) =
        object : UnityShowAdListener() {
            // With a null activity, the error message is an empty string.
            override fun onError() = onError(activity?.getString(R.string.ad_load_error) ?: "")

            override fun onAdFinished(placementId: String?, withState: UnityAds.FinishState) {
                // SKIPPED and ERROR finish states call nothing, so the listener hears neither
                // onCompleted nor onError for them.
                if (withState == UnityAds.FinishState.COMPLETED) onCompleted()
            }
        }
}
