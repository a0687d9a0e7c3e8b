/*
 * Click handler that runs the optional onNegative callback and then dismisses the dialog, leaving
 * onPositive uncalled.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class PrizeInfoNegativeListener(val onNegative: (() -> Unit)?, val dialog: MaterialDialog, val onPositive: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        onNegative?.invoke()
        dialog.dismiss()
    }

}
