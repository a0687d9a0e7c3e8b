/*
 * Click handler for a quest dialog button that invokes the optional onPositive callback before
 * dismissing the dialog, so the callback runs while the dialog is still showing.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class QuestcDialogButtonListener(val context: Context, val titleResId: Int,
                                          val winGold: String?, val winXp: String?,
                                          val winChest: String?,  val positiveText: String,
                                          val onPositive: (() -> Unit)?, val dialog: MaterialDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        onPositive?.invoke()
        dialog.dismiss()
    }

}
