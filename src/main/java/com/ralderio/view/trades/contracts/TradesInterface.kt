package com.ralderio.view.trades.contracts

import com.ralderio.data.model.trades.TradesModel

/**
 * What a trade row reports to its screen: a tap on the trade, or on its delete button.
 */
interface TradesInterface {
    fun onTradeClick(tradesModel: TradesModel?)

    fun onTradeDeleteClick(tradesModel: TradesModel?)
}
