package com.ralderio.view.home

import com.ralderio.data.model.CryptoWallet

class ShowLoadingAndFetchPriceAction(private val observer: ViewModelStatesObserver) : (CryptoWallet) -> Unit {
    override fun invoke(wallet: CryptoWallet) {
        // The loading view goes up before the price request for this wallet starts.
        observer.fragment.mainActivity.showLoadingView()
        observer.fragment.viewModel.getCoinMarketCapPrice(wallet)
    }
}
