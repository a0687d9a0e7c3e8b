// Stand-in for Google Play Billing Library 2.x/3.x: the client that BillingClient.newBuilder(..).build() returns.
// It talks to no store. It connects at once, lists every product asked for at the one DEFAULT_PRICE
// (in-app products only), holds no purchases, and a purchase flow ends with USER_CANCELED: it answers UNPAID.
//
// TEST HOOK: `paidForTests` is package-private. Only tests in package com.android.billingclient.api under
// src/test/java set it; nothing in the app or a run can. While it is true, a purchase flow ends OK with a
// purchased Purchase that the store then holds (`owned`) until it is consumed. Tests reset both after use.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

final class BillingClientImpl extends BillingClient {

    static boolean paidForTests;
    static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());

    /** Every product's price. */
    private static final String DEFAULT_PRICE = "$0.99";

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClientImpl(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Marks the client ready without binding to any service, so onBillingServiceDisconnected is
     * never called, unlike the real client, which calls it when its link to the Play Store service
     * drops.
     */
    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> purchases = SkuType.INAPP.equals(skuType) ? new ArrayList<>(owned) : new ArrayList<>();
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        if (SkuType.INAPP.equals(params.skuType)) {
            for (String sku : params.skus) {
                details.add(skuDetails(sku));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
            purchasesUpdatedListener.onPurchasesUpdated(result, null);
            return result;
        }
        String sku = params.skuDetails.getSku();
        if (ownedPurchase(sku, null) != null) {
            deliver(BillingResponseCode.ITEM_ALREADY_OWNED, null);
        } else if (paidForTests) {
            Purchase purchase = purchase(sku);
            owned.add(purchase);
            deliver(BillingResponseCode.OK, Collections.singletonList(purchase));
        } else {
            deliver(BillingResponseCode.USER_CANCELED, null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken;
        int responseCode;
        if (!ready) {
            responseCode = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            Purchase purchase = ownedPurchase(null, token);
            responseCode = purchase != null && owned.remove(purchase)
                    ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(responseCode), token));
    }

    private void deliver(int responseCode, List<Purchase> purchases) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(responseCode), purchases));
    }

    private static Purchase ownedPurchase(String sku, String token) {
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getSku().equals(sku) || purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static SkuDetails skuDetails(String sku) {
        try {
            // Each product also reports 990,000 micros in USD whatever the user's country, where
            // the real store gives each product's price in the buyer's local currency.
            return new SkuDetails(new JSONObject()
                    .put("productId", sku)
                    .put("type", SkuType.INAPP)
                    .put("price", DEFAULT_PRICE)
                    .put("price_amount_micros", 990_000L)
                    .put("price_currency_code", "USD")
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Purchase purchase(String sku) {
        try {
            return new Purchase(new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
