// Stand-in for the AdGate Media offer wall SDK (com.adgatemedia.sdk.classes.AdGateMedia). Plain: there is no offer
// wall server, so loading always fails (the failure listener is called on the main thread) and nothing is shown.
package com.adgatemedia.sdk.classes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;
import java.util.HashMap;

public class AdGateMedia {
    private static AdGateMedia instance;

    private boolean debugMode;

    public interface OnOfferWallClosed {
        void onOfferWallClosed();
    }

    private AdGateMedia() {
    }

    public static synchronized AdGateMedia getInstance() {
        if (instance == null) {
            instance = new AdGateMedia();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void loadOfferWall(Context context, String wallCode, String userId, HashMap<String, String> subIds,
                              OnOfferWallLoadSuccess onSuccess, OnOfferWallLoadFailed onFailed) {
        String reason = "Offer wall is not available";
        if (debugMode) {
            Log.d("AdGateMedia", "loadOfferWall(" + wallCode + "): " + reason);
        }
        new Handler(Looper.getMainLooper()).post(() -> onFailed.onOfferWallLoadFailed(reason));
    }

    /** No wall was loaded, so there is nothing to show: the wall counts as closed at once. */
    public void showOfferWall(Context context, OnOfferWallClosed onClosed) {
        onClosed.onOfferWallClosed();
    }
}
