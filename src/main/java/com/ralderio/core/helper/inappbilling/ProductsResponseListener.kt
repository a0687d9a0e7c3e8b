/*
 * Callback for product detail queries, reporting sorted details or a message resource id.
 */
package com.ralderio.core.helper.inappbilling

import com.android.billingclient.api.SkuDetails

interface ProductsResponseListener {
    fun onSuccess(products: List<SkuDetails>)
    fun onFailure(errorMessageResId: Int?)
}
