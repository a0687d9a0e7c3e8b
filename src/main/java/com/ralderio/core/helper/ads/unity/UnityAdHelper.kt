/*
 * Shows Unity Monetization ads: setup initializes the SDK with a game id from string resources,
 * and both show methods pass a fixed placement id to one private routine. That routine asks the
 * SDK whether the placement is ready before fetching and showing its content.
 */
package com.ralderio.core.helper.ads.unity

import android.app.Activity
import com.ralderio.R
import com.unity3d.services.monetization.IUnityMonetizationListener
import com.unity3d.services.monetization.UnityMonetization
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent
import com.unity3d.services.monetization.placementcontent.core.PlacementContent

class UnityAdHelper {

    fun setup(activity: Activity?, listener: IUnityMonetizationListener){
        // The safe calls make gameId null when activity is null, and initialize still receives
        // both values.
        val gameId = activity?.resources?.getString(R.string.unity_ads_game_id)
        // The final false is the test-mode flag of UnityMonetization.initialize.
        UnityMonetization.initialize(activity, gameId, listener, false)
    }

    fun showRewardedVideo(activity: Activity?, listener: UnityShowAdListener){
        showAd(activity, "rewardedVideo", listener)
    }

    fun showVideo(activity: Activity?, listener: UnityShowAdListener){
        showAd(activity, "video", listener)
    }

    private fun showAd(activity: Activity?, placementId: String, listener: UnityShowAdListener){
        if(UnityMonetization.isReady(placementId)) {
            val placement: PlacementContent = UnityMonetization.getPlacementContent(placementId)
            // A ready placement of another type shows nothing and calls no listener method, and
            // this check is what makes the cast below valid.
            if(placement.type.equals("SHOW_AD", ignoreCase = true)){
                (placement as ShowAdPlacementContent).show(activity, listener)
            }
        }else{
            // onError fires only for a placement that is not ready, never for a wrong content
            // type.
            listener.onError()
        }
    }
}
