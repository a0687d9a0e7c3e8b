package com.android.billingclient.api

import android.app.Activity

/** Test-only access to the billing stand-in's store, which answers unpaid to the app. */
object TestStore {

    /** The player pays for [sku] in [activity], and the app stops before it consumes the purchase. */
    fun payWithoutConsuming(activity: Activity, sku: String) {
        BillingClientImpl.paidForTests = true
        try {
            val client = BillingClient.newBuilder(activity).enablePendingPurchases().setListener { _, _ -> }.build()
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {}
                override fun onBillingServiceDisconnected() {}
            })
            val product = SkuDetails("""{"productId":"$sku","type":"inapp"}""")
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(product).build())
        } finally {
            BillingClientImpl.paidForTests = false
        }
    }

    /** The products paid for and not consumed yet. */
    fun unconsumed(): List<String> = BillingClientImpl.owned.map { it.sku }

    fun reset() = BillingClientImpl.owned.clear()
}
