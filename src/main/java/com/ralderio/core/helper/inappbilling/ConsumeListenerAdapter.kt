/*
 * No-op ConsumeListener, so callers override only the callbacks they need.
 */
package com.ralderio.core.helper.inappbilling

open class ConsumeListenerAdapter : ConsumeListener {
    override fun onSuccess() {
    }

    override fun onFailure(errorMessageResId: Int?) {
    }
}
