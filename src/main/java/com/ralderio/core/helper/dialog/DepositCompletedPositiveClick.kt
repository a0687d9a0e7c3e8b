/*
 * Positive-button listener: onPositive, when present, runs before dismiss is called, so the
 * callback acts while the dialog is not yet dismissed.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class DepositCompletedPositiveClick(
    private val onNegative: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val theAmount: String?,
    private val onPositive: (() -> Unit)?
) : (View) -> Unit {
    override fun invoke(it: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }
}
