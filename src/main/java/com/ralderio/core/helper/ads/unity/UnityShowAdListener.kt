/*
 * Base show listener that turns onAdStarted and onAdFinished into no-ops, so subclasses implement
 * only onError.
 */
package com.ralderio.core.helper.ads.unity

import com.unity3d.ads.UnityAds
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter

abstract class UnityShowAdListener: ShowAdListenerAdapter() {

    abstract fun onError()

    override fun onAdStarted(placementId: String?) {
    }

    override fun onAdFinished(placementId: String?, withState: UnityAds.FinishState) {
    }
}
