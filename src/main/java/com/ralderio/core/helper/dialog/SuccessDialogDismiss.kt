/*
 * Runnable that only dismisses the given dialog when it is run.
 */
package com.ralderio.core.helper.dialog

import com.afollestad.materialdialogs.MaterialDialog

internal class SuccessDialogDismiss(
    private val dialog: MaterialDialog
) : Runnable {
    override fun run() {
        dialog.dismiss()
    }
}
