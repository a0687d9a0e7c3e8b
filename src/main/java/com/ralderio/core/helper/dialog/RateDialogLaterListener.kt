/*
 * Click handler for the deferral button that runs only the optional onLater callback, not
 * onPositive or onNegative, and then dismisses the dialog.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class RateDialogLaterListener(val context: Context, val titleResId: Int, val content: String?, val positiveText: String, val onPositive: (() -> Unit)?, val dialog: MaterialDialog, val onLater: (() -> Unit)?, val onNegative: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        onLater?.invoke()
        dialog.dismiss()
    }

}
