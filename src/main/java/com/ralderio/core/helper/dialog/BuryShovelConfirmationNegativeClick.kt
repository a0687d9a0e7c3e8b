/*
 * Handles a tap on the negative button by invoking onNegative when it is non-null and then
 * dismissing the dialog passed in.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class BuryShovelConfirmationNegativeClick(
    private val confirmationTitle: String?,
    private val time: String?,
    private val reward: String?,
    private val cryptoAmount: String?,
    private val onNegative: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onPositive: (() -> Unit)?
) : (View) -> Unit {
    /**
     * The callback runs before dismiss, so its work happens while the dialog is still undismissed.
     */
    override fun invoke(it: View) {
        onNegative?.invoke()
        dialog.dismiss()
    }
}
