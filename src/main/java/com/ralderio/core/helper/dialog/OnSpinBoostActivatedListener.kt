/*
 * Single-method callback with no arguments, signalling an activation.
 */
package com.ralderio.core.helper.dialog

interface OnSpinBoostActivatedListener {
    fun onActivated()
}
