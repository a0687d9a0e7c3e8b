/*
 * Click handler for the positive button that runs the optional onPositive callback and then
 * dismisses the dialog; onNegative is left alone.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class OpenMagnetPositiveListener(val confirmationTitle: Int, val confirmationContent: Int, val onNegative: (() -> Unit)?, val dialog: MaterialDialog, val onPositive: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }

}
