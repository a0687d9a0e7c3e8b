/*
 * Callback for consuming a purchase; failure carries an optional message resource id.
 */
package com.ralderio.core.helper.inappbilling

interface ConsumeListener {
    fun onSuccess()
    fun onFailure(errorMessageResId: Int?)
}
