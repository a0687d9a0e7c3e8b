/*
 * A coin row fires this callback with its Exchange when tapped.
 */
package com.ralderio.view.cave

import com.ralderio.data.model.Exchange

interface CaveCurrencyOnClickListener {
    fun onClicked(exchange: Exchange)
}
