/*
 * Wraps a single Play Billing client for one-time in-app products. It connects, loads product
 * details sorted by price, launches purchase flows and consumes bought items. purchaseProduct and
 * consumePurchase act only through the nullable billingClient, so init must run first, directly or
 * through setup or queryPurchases(context). Purchase results arrive asynchronously in
 * purchasesUpdatedListener and go to purchaseListener only after consumption finishes. Failures
 * carry a string resource id, or null for codes that have no message.
 */
package com.ralderio.core.helper.inappbilling

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ralderio.R

class InAppBillingHelper {


    /**
     * Built once by init and shared by every call; until then it is null, so calls made earlier
     * silently do nothing.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set true on each successful connection; nothing in this class sets it back to false,
     * including onBillingServiceDisconnected.
     */
    var isConnected = false
    /**
     * Receives the outcome of purchases started with purchaseProduct, after the purchase is
     * consumed; while null, results are dropped.
     */
    var purchaseListener: PurchaseListener? = null
    /**
     * Registered with the client in init, so it receives the result of every launchBillingFlow
     * call.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            when (val responseCode = billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // Only the first purchase in the update is handled; a null or empty list gives
                    // a null token, which consumePurchase ignores, so no callback fires.
                    val purchase = purchases?.firstOrNull()
                    // A purchase in any other state, such as pending, returns here without
                    // notifying purchaseListener.
                    if (purchase != null && purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                        return@PurchasesUpdatedListener
                    }
                    // Success is reported only after consumption succeeds, and it passes the
                    // original purchase object.
                    consumePurchase(purchase?.purchaseToken, object : ConsumeListener {
                        override fun onSuccess() {
                            purchaseListener?.onSuccess(purchase)
                        }

                        override fun onFailure(errorMessageResId: Int?) {
                            purchaseListener?.onFailure(errorMessageResId)
                        }
                    })
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    // An owned but unconsumed item is consumed from the stored purchases. Only
                    // failures are forwarded, so a successful consume here calls nothing on
                    // purchaseListener.
                    queryPurchases(object : ConsumeListenerAdapter() {
                        override fun onFailure(errorMessageResId: Int?) {
                            purchaseListener?.onFailure(errorMessageResId)
                        }
                    })
                }
                else -> {
                    // ITEM_ALREADY_OWNED is absent because the branch above handles it; unlisted
                    // codes such as USER_CANCELED give null.
                    val errorMessageResId = when (responseCode) {
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> R.string.billing_unavailable
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> R.string.developer_error
                        BillingClient.BillingResponseCode.ERROR -> R.string.fatal_error
                        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> R.string.feature_not_supported
                        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> R.string.item_unavailable
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> R.string.service_disconnected
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> R.string.service_unavailable
                        else -> null
                    }
                    purchaseListener?.onFailure(errorMessageResId)
                }
            }
        }

    //Billing Client has to be initialized before query SkuDetails
    /**
     * Setup the BillingClient and start a connection so we can query SKUDETAILS
     */
    fun setup(
        context: Context?, ids: List<String>, productsResponseListener: ProductsResponseListener
    ) {
        // Without a context, the listener is told of failure with no message id.
        if (context == null) {
            productsResponseListener.onFailure(null)
            return
        }

        init(context)
        val billingClient = billingClient
        // Each call opens a new connection, and product details are fetched only when setup
        // returns OK; a non-OK result calls neither listener method.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isConnected = true
                    getSkuList(ids, productsResponseListener)
                }
            }

            // Disconnection is ignored: isConnected keeps its value and no reconnect is tried.
            override fun onBillingServiceDisconnected() {}

        })
    }

    fun init(context: Context) {
        // Only the first context is used; later calls keep the existing client, so repeating init
        // has no effect.
        if (billingClient == null) {
            // With pending purchases enabled, pending purchases reach purchasesUpdatedListener,
            // which skips them until they are PURCHASED.
            billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build()

        }
    }

    fun queryPurchases(context: Context?, consumeListener: ConsumeListener) {
        // With a null context, any existing client is reused; if none was built, billingClient?.
        // skips the connection and the listener is never called.
        if (context != null) {
            init(context)
        }
        // Purchases can be queried only once the client is connected.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isConnected = true
                    // Calls the one-argument overload, which relies on the client now being
                    // connected.
                    queryPurchases(consumeListener)
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    fun queryPurchases(consumeListener: ConsumeListener) {
        // Synchronous lookup of cached one-time purchases; the result is null when no client
        // exists.
        val purchasesResult = billingClient?.queryPurchases(BillingClient.SkuType.INAPP)
        val purchase = purchasesResult?.purchasesList
            ?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // Only the first PURCHASED entry is consumed, and with none, or a non-OK code, the
        // listener is not called. Example: [PENDING, PURCHASED A, PURCHASED B] filters to [A, B],
        // and only A is consumed.
        if ((purchasesResult?.responseCode == BillingClient.BillingResponseCode.OK) && purchase?.isNotEmpty() == true) {
            val purch = purchase[0]
            consumePurchase(purch.purchaseToken, consumeListener)
        }
    }

    //Use this method to query SkuDetails. The List of SkuDetails objects is passed to the listener
    private fun getSkuList(
        skuList: List<String>,
        productsResponseListener: ProductsResponseListener
    ) {
        // Copies the ids into a list of nullable strings for setSkusList; an empty input list
        // still sends a query.
        val skuLsit: MutableList<String?> = ArrayList()
        for (sku in skuList) {
            skuLsit.add(sku)
        }
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuLsit).setType(BillingClient.SkuType.INAPP)
        billingClient?.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList ->
            val responseCode = billingResult.responseCode
            // OK with a null list falls to the else branch, where OK maps to null, so
            // onFailure(null) is called.
            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                // Sorts in place by price in micros, cheapest first: 990000 (0.99) comes before
                // 1990000 (1.99). A single item needs no sorting.
                if (skuDetailsList.size > 1) {
                    //Sort the list by price, cheapest first.
                    skuDetailsList.sortBy { skuDetails -> skuDetails.priceAmountMicros }
                }
                productsResponseListener.onSuccess(skuDetailsList)
            } else {
                // Same mapping as in consumePurchase; codes not listed map to null.
                val errorMessageResId = when (responseCode) {
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> R.string.billing_unavailable
                    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> R.string.developer_error
                    BillingClient.BillingResponseCode.ERROR -> R.string.fatal_error
                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> R.string.feature_not_supported
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> R.string.item_already_owned
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> R.string.item_unavailable
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> R.string.service_disconnected
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> R.string.service_unavailable
                    else -> null
                }
                productsResponseListener.onFailure(errorMessageResId)
            }
        }
    }

    //Queries the SkuDetails of the given product and launches the purchase flow for it.
    fun purchaseProduct(activity: Activity, id: String?) {
        // One-element query for the requested id; a null id is passed through unchanged.
        val skuList: MutableList<String?> = ArrayList()
        skuList.add(id)
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val skuDetailsMap = HashMap<String?, SkuDetails>()//Create a key value for every sku in your list.
                skuDetailsList?.forEach {
                    skuDetailsMap[it.sku] = it
                }
                // Picks the details whose sku equals id; if the store returned none, no flow is
                // launched and no listener is called.
                val skuDetails = skuDetailsMap[id]//Get the correct skuDetails from the above hashmap by selecting the correct sku key.
                val flowParams = skuDetails?.let { it ->
                    BillingFlowParams.newBuilder().setSkuDetails(it).build()
                }//if the skuDetails are not null create a BillingFlow

                //Launch the purchase flow with the BillingFlowParams we just created
                if (flowParams != null) {

                    // The outcome arrives later in purchasesUpdatedListener, not here; a non-OK
                    // details query also ends without any callback.
                    billingClient?.launchBillingFlow(activity, flowParams)
                }
            }
        }
    }

    /**
     * Consumes the purchase with the given token and reports the result to the listener
     */
    fun consumePurchase(
        productPurchaseToken: String?,
        consumeListener: ConsumeListener
    ) {
        // A null token yields no params, so nothing is consumed and consumeListener is never
        // called.
        val consumeParams = productPurchaseToken?.let {
            ConsumeParams.newBuilder().setPurchaseToken(it).build()
        }
        if (consumeParams != null) {
            // Consuming removes the item from the owned purchases, so the same product can be
            // bought again.
            billingClient?.consumeAsync(consumeParams) { billingResult, _ ->
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    consumeListener.onSuccess()
                } else {
                    // Non-OK codes map to message resources; any other code gives null.
                    val errorMessageResId = when (responseCode) {
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> R.string.billing_unavailable
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> R.string.developer_error
                        BillingClient.BillingResponseCode.ERROR -> R.string.fatal_error
                        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> R.string.feature_not_supported
                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> R.string.item_already_owned
                        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> R.string.item_unavailable
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> R.string.service_disconnected
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> R.string.service_unavailable
                        else -> null
                    }
                    consumeListener.onFailure(errorMessageResId)
                }
            }
        }
    }

}
