/*
 * Wraps a Sell handler so it runs only for a non-null Sell; a null result is dropped without any
 * report.
 */
package com.ralderio.view.home

import com.ralderio.data.model.Sell

internal class ItemPriceCallback(private val onSuccess: (Sell) -> Unit) : (Sell?) -> Unit {

    override fun invoke(sell: Sell?) {
        if (sell != null) {
            onSuccess(sell)
        }
    }

}
