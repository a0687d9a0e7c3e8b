/*
 * Sell-button listener: reads the EditText's current text as a String, hands it to
 * onSellConfirmed, and then dismisses the dialog.
 */
package com.ralderio.core.helper.dialog

import android.view.View
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog

internal class DoubleDialogSellClick(
    private val textAmount: EditText,
    private val onSellConfirmed: (String) -> Unit,
    private val dialog: MaterialDialog
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The text is passed as typed, with no trimming or number parsing, so the callback must
        // check it.
        onSellConfirmed.invoke(textAmount.text.toString())
        dialog.dismiss()
    }
}
