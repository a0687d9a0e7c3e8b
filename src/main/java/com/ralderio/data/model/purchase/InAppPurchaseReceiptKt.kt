@file:JvmName("InAppPurchaseReceiptKt")

package com.ralderio.data.model.purchase

import com.google.gson.Gson

fun InAppPurchaseReceipt.toJson() : String {
    // Default Gson leaves null fields out of the JSON rather than writing null.
    val gson = Gson()
    return gson.toJson(this)
}
