/*
 * Click handler for the negative button that runs the optional onNegative callback and then
 * dismisses the dialog; onPositive is left alone.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class OpenMagnetNegativeListener(val confirmationTitle: Int, val confirmationContent: Int, val onNegative: (() -> Unit)?, val dialog: MaterialDialog, val onPositive: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        onNegative?.invoke()
        dialog.dismiss()
    }

}
