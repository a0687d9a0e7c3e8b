// Stand-in for Unity Ads monetization (com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent).
// Plain: there is no ad to show, so showing finishes at once with FinishState.ERROR.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    protected ShowAdPlacementContent(String placementId) {
        super(placementId, "SHOW_AD");
    }

    public void show(Activity activity, IShowAdListener listener) {
        listener.onAdFinished(placementId, UnityAds.FinishState.ERROR);
    }
}
