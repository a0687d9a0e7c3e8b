/*
 * Click handler that dismisses the dialog without running any callback, so closing it this way
 * takes no further action.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class OutOfItemCloseListener(
        val titleResId: Int,
        val descriptionResId: Int,
        val dialog: MaterialDialog,
        val onPositive: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }

}
