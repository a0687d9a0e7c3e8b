package com.ralderio.view.home

class OpenKeyShopAction(private val listener: ItemSellListener) : () -> Unit {
    override fun invoke() {
        val fragment =  listener.host.observer.fragment
        // The key action passes 3 to openShop; the other item actions pass other values.
        fragment.openShop(3)
    }
}
