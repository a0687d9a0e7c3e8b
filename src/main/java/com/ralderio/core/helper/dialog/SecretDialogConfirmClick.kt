/*
 * Confirm click handler that passes the amount field's text to the confirm callback as a raw
 * string, then dismisses the dialog.
 */
package com.ralderio.core.helper.dialog

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog

internal class SecretDialogConfirmClick(
    private val textAmount: EditText,
    private val onSellConfirmed: (String) -> Unit,
    private val dialog: MaterialDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        onSellConfirmed(textAmount.text.toString())
        dialog.dismiss()
    }
}
