/*
 * Sends a Play Billing purchase to the callable cloud function "iap" and reports the outcome
 * through callbacks. The purchase's original JSON is parsed into InAppPurchase, its fields go into
 * a nested request map, and the finished task is mapped to onSuccess or to an ErrorState for
 * onFailure.
 */
package com.ralderio.repository

import com.android.billingclient.api.Purchase
import com.ralderio.R
import com.ralderio.data.model.purchase.InAppPurchase
import com.ralderio.view.ErrorState
import com.google.firebase.functions.FirebaseFunctions
import io.jaldazo.kit.extension.parseJson
import java.io.IOException
import java.net.SocketTimeoutException

class InAppPurchaseRepository {

    fun completeInAppPurchase(
        purchase: Purchase?,
        onSuccess: () -> Unit,
        onFailure: (errorState: ErrorState) -> Unit,
    ) {
        // A null purchase leaves every value in the request null, but the call is still made.
        val inAppPurchase = purchase?.originalJson?.parseJson(InAppPurchase::class.java)
        val data = hashMapOf(
            "itemId" to purchase?.sku,
            "receipt" to hashMapOf(
                "packageName" to inAppPurchase?.packageName,
                "productId" to inAppPurchase?.productId,
                "purchaseToken" to inAppPurchase?.purchaseToken
            )
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("iap")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    onSuccess()
                } else {
                    val exception = task.exception
                    // Network-level failures become a generic connection message; any other
                    // exception is handed on unchanged for the caller to show.
                    if (exception is SocketTimeoutException || exception is IOException) {
                        onFailure(ErrorState(messageResId = R.string.internet_connection_error))
                    } else {
                        onFailure(ErrorState(error = exception))
                    }
                }
            }
    }
}
