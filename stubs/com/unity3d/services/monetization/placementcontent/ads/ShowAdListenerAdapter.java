// Stand-in for Unity Ads monetization (com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter).
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

/**
 * Gives empty defaults for both callbacks, so a subclass overrides only the one it needs.
 */
public abstract class ShowAdListenerAdapter implements IShowAdListener {
    @Override
    public void onAdStarted(String placementId) {
    }

    @Override
    public void onAdFinished(String placementId, UnityAds.FinishState withState) {
    }
}
