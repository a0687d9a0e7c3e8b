// Stand-in for the AdGate Media offer wall SDK (com.adgatemedia.sdk.network.OnOfferWallLoadFailed).
package com.adgatemedia.sdk.network;

public interface OnOfferWallLoadFailed {
    void onOfferWallLoadFailed(String reason);
}
