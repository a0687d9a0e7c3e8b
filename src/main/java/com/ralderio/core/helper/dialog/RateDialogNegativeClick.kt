/*
 * Click handler for a rating dialog's negative button: it runs the optional negative callback and
 * then dismisses the dialog it was built with.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class RateDialogNegativeClick(
    private val context: Context,
    private val titleResId: Int,
    private val content: String,
    private val positiveText: String,
    private val onPositive: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onLater: (() -> Unit)?,
    private val onNegative: (() -> Unit)?
) : (View) -> Unit {

    override fun invoke(view: View) {
        // A null callback is skipped, but the dialog is still dismissed.
        onNegative?.invoke()
        dialog.dismiss()
    }
}
