// Stand-in for Unity Ads monetization (com.unity3d.services.monetization.placementcontent.ads.IShowAdListener).
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public interface IShowAdListener {
    void onAdStarted(String placementId);

    void onAdFinished(String placementId, UnityAds.FinishState withState);
}
