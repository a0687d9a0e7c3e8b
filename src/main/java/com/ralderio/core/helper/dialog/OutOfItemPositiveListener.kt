/*
 * Click handler that runs the onPositive callback and then dismisses the dialog; the callback is
 * non-nullable, so it runs on every click.
 */
package com.ralderio.core.helper.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class OutOfItemPositiveListener(
        val titleResId: Int,
        val descriptionResId: Int,
        val dialog: MaterialDialog,
        val onPositive: () -> Unit) : (View) -> Unit {

    override fun invoke(view: View) {
        onPositive.invoke()
        dialog.dismiss()
    }

}
