/*
 * Positive-button listener that runs onPositive when it is non-null and dismisses the dialog
 * whether or not a callback was given.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class BuyPhtChestPositiveClick(
    private val onNegative: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onPositive: (() -> Unit)?
) : (View) -> Unit {
    override fun invoke(it: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }
}
