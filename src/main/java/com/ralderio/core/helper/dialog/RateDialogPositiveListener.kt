/*
 * Click handler for the positive button that runs only the optional onPositive callback, leaving
 * onLater and onNegative uncalled, and then dismisses the dialog.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class RateDialogPositiveListener(val context: Context, val titleResId: Int, val content: String?, val positiveText: String, val onPositive: (() -> Unit)?, val dialog: MaterialDialog, val onLater: (() -> Unit)?, val onNegative: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }

}
