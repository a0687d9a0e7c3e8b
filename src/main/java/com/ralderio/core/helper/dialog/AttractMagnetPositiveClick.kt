/*
 * Acts as a (View) -> Unit listener for a dialog's positive button, running the optional callback
 * before dismissing the dialog.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class AttractMagnetPositiveClick(
    private val confirmationTitle: Int,
    private val confirmationContent: Int,
    private val onNegative: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onPositive: (() -> Unit)?
) : (View) -> Unit {
    /**
     * When onPositive is null, only the dismiss happens.
     */
    override fun invoke(it: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }
}
