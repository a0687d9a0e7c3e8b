/*
 * Gives subclasses the same one-toast-at-a-time behaviour as BaseFragment. It takes the Context on
 * each call because the class holds none. A null message or resource id shows nothing and leaves
 * any current toast in place.
 */
package com.ralderio.view.base

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

open class BaseView {
    private var toast: Toast? = null

    protected fun showToast(context: Context, message: String?, toastLength: Int = Toast.LENGTH_SHORT) {
        if (message != null) {
            toast?.cancel()
            toast = Toast.makeText(context, message, toastLength).apply {
                show()
            }
        }
    }

    protected fun showToast(context: Context, @StringRes messageResId: Int?, toastLength: Int = Toast.LENGTH_SHORT) {
        if (messageResId != null) {
            showToast(context, context.getString(messageResId), toastLength)
        }
    }
}
