/*
 * Click handler for a task-chest dialog's positive button: it runs the optional positive callback,
 * then dismisses the dialog.
 */
package com.ralderio.core.helper.dialog

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class TaskChestPositiveClick(
    private val onPositive: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onLater: (() -> Unit)?,
    private val onNegative: (() -> Unit)?
) : (View) -> Unit {
    override fun invoke(view: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }

}
