// Stand-in for the AdGate Media offer wall SDK (com.adgatemedia.sdk.network.OnOfferWallLoadSuccess).
package com.adgatemedia.sdk.network;

public interface OnOfferWallLoadSuccess {
    void onOfferWallLoadSuccess();
}
