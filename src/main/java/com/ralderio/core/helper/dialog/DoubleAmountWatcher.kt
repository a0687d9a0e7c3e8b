/*
 * Recomputes the price label after every edit of the amount field, reading the field itself rather
 * than the Editable it is handed.
 */
package com.ralderio.core.helper.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import io.jaldazo.kit.extension.goldSuffix

class DoubleAmountWatcher(val textAmount: EditText, val textPrice: TextView) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // An empty amount leaves the price label as it was; otherwise the amount is scaled, e.g.
        // "5" becomes 50, which goldSuffix then formats.
        if (textAmount.text.isNotEmpty()) {
            textPrice.text = (textAmount.text.toString().toInt() * 10).toString().goldSuffix()
        }
    }
}
