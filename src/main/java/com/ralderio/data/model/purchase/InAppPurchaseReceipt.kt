/*
 * Holds a nullable package, product and token, and turns them into a JSON string with Gson.
 */
package com.ralderio.data.model.purchase

import com.google.gson.Gson

data class InAppPurchaseReceipt(
    val packageName: String?,
    val productId: String?,
    val purchaseToken: String?
)

fun InAppPurchaseReceipt.toJson() : String {
    /**
     * Gson's default settings leave null fields out, so a receipt with a null token produces JSON
     * with no token key.
     */
    val gson = Gson()
    return gson.toJson(this)
}
