/*
 * Acts as a (View) -> Unit listener for a dialog's negative button, running the optional callback
 * before dismissing the dialog.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class AttractMagnetNegativeClick(
    private val confirmationTitle: Int,
    private val confirmationContent: Int,
    private val onNegative: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onPositive: (() -> Unit)?
) : (View) -> Unit {
    /**
     * When onNegative is null, only the dismiss happens.
     */
    override fun invoke(it: View) {
        onNegative?.invoke()
        dialog.dismiss()
    }
}
