/*
 * Callback for purchase outcomes, delivered once a bought item is consumed.
 */
package com.ralderio.core.helper.inappbilling

import com.android.billingclient.api.Purchase

interface PurchaseListener {
    fun onSuccess(purchase: Purchase?)
    fun onFailure(errorMessageResId: Int?)
}
