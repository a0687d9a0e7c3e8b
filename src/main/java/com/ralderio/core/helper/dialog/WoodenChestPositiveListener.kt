/*
 * Click handler that runs the optional onPositive callback and then dismisses the dialog, leaving
 * onNegative uncalled.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class WoodenChestPositiveListener(val onNegative: (() -> Unit)?, val dialog: MaterialDialog, val onPositive: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }

}
