// Stand-in for Unity Ads monetization (com.unity3d.services.monetization.UnityMonetization). Plain: it serves no
// ads, so no placement is ever ready and there is no placement content.
package com.unity3d.services.monetization;

import android.app.Activity;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityMonetization {
    private UnityMonetization() {
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
