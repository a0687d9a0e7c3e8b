/*
 * Holds an immutable record of a purchase's order, package, product, time, state and token, with
 * every field required.
 */
package com.ralderio.data.model.purchase

data class InAppPurchase(
    val orderId: String,
    val packageName: String,
    val productId: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val purchaseToken: String
)
