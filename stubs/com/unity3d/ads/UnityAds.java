// Stand-in for Unity Ads (com.unity3d.ads.UnityAds): only the FinishState the show listeners receive.
package com.unity3d.ads;

public final class UnityAds {
    private UnityAds() {
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }
}
