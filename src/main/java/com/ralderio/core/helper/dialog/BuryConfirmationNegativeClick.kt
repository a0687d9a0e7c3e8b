/*
 * Listener for a dialog's negative button: the tapped View is ignored, onNegative runs if present,
 * and then the held dialog is dismissed.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class BuryConfirmationNegativeClick(
    private val confirmationTitle: String?,
    private val time: String?,
    private val reward: String?,
    private val cryptoAmount: String?,
    private val onNegative: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onPositive: (() -> Unit)?
) : (View) -> Unit {
    /**
     * If the callback throws, dismiss is never reached and the dialog stays open.
     */
    override fun invoke(it: View) {
        onNegative?.invoke()
        dialog.dismiss()
    }
}
