package com.ralderio.data.model.purchase

/**
 * Every field is nullable without a default, so absent values need explicit nulls.
 */
data class InAppPurchaseReceipt(
    val packageName: String?,
    val productId: String?,
    val purchaseToken: String?
)
