/*
 * Shows toast messages from plain text or string resources. It keeps the last toast so each new
 * one cancels it instead of queuing behind it, and a null text or resource id shows nothing.
 */
package com.ralderio.core.helper

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

class ToastHelper(private val context: Context) {
    private var toast: Toast? = null

    fun show(message: String?, toastLength: Int = Toast.LENGTH_SHORT) {
        message?.let {
            toast?.cancel()
            toast = Toast.makeText(context, it, toastLength)
            toast?.show()
        }
    }

    fun show(@StringRes messageResId: Int?, toastLength: Int = Toast.LENGTH_SHORT) {
        messageResId?.let { show(context.getString(it), toastLength) }
    }

    fun showFormatted(@StringRes messageResId: Int?, argument: Double, toastLength: Int = Toast.LENGTH_SHORT) {
        // Formats with the default locale, so a resource of "%.2f" with 1.5 gives "1.50", using
        // that locale's decimal separator.
        messageResId?.let { show(String.format(context.getString(it), argument), toastLength) }
    }

    fun showFormattedString(@StringRes messageResId: Int?, argument: String, toastLength: Int = Toast.LENGTH_SHORT) {
        messageResId?.let { show(String.format(context.getString(it), argument), toastLength) }
    }
}
