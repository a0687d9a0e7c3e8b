/*
 * Callback that shows the loading view, then asks the home view model to fetch the CoinMarketCap
 * price for the given wallet.
 */
package com.ralderio.view.home

import com.ralderio.data.model.CryptoWallet

internal class ShowLoadingAndFetchPriceAction(private val observer: ViewModelStateObserver) : (CryptoWallet) -> Unit {
    override fun invoke(wallet: CryptoWallet) {
        observer.homeFragment.mainActivity.showLoadingView()
        observer.homeFragment.viewModel.getCoinMarketCapPrice(wallet)
    }
}
