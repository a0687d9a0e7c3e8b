/*
 * Click handler for a referral dialog's positive button: it runs the optional positive callback
 * and then dismisses the dialog.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class ReferralDialogPositiveClick(
    private val context: Context,
    private val titleResId: Int,
    private val content: String,
    private val onPositive: (() -> Unit)?,
    private val dialog: MaterialDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        // A null callback only skips this step; dismissal still happens.
        onPositive?.invoke()
        dialog.dismiss()
    }
}
