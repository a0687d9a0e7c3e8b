/*
 * Click handler for a MaterialDialog button that runs the optional onPositive callback and then
 * dismisses the dialog; a null callback only closes it.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class InfoDialogButtonListener(val context: Context, val titleResId: Int, val content: String?, val positiveText: String, val onPositive: (() -> Unit)?, val dialog: MaterialDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }

}
