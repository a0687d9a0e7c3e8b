/*
 * Keeps a price label in step with the amount typed into a sell dialog's field. After each edit,
 * it multiplies the amount by the price truncated to a whole number and shows the product,
 * prefixed with "+ " and passed through goldSuffix.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import io.jaldazo.kit.extension.goldSuffix

class SellAmountWatcher(
    private val textAmount: EditText,
    private val textPrice: TextView,
    private val context: Context,
    private val price: Double,
    private val onSellConfirmed: (String) -> Unit,
    private val dialog: MaterialDialog,
    private val picture: Int
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // An empty field leaves the label unchanged. For example, amount 3 and price 12.7 give 3 ×
        // 12 = 36.
        if (textAmount.text!!.isNotEmpty()) {
            textPrice.text = ("+ " + ((textAmount.text.toString().toInt() * price.toInt()).toString()).goldSuffix())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
