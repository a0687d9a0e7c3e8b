/*
 * Invoked as a click listener on a dialog's negative button; the optional onNegative runs first
 * and the dialog is dismissed afterwards.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class ConfirmationNegativeClick(
    private val confirmationTitle: String?,
    private val confirmationContent: String?,
    private val onNegative: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onPositive: (() -> Unit)?
) : (View) -> Unit {
    /**
     * A null callback is skipped by the safe call, and the dismiss still happens.
     */
    override fun invoke(it: View) {
        onNegative?.invoke()
        dialog.dismiss()
    }
}
