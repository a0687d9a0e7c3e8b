/*
 * Confirm click handler for a sell dialog: it hands the amount field's text to the confirm
 * callback without parsing it, then dismisses the dialog.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog

internal class SellConfirmClick(
    private val textAmount: EditText,
    private val context: Context,
    private val price: Double,
    private val onSellConfirmed: (String) -> Unit,
    private val dialog: MaterialDialog,
    private val picture: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The text is passed as typed, even when empty.
        onSellConfirmed(textAmount.text.toString())
        dialog.dismiss()
    }
}
