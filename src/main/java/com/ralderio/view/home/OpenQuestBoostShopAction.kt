package com.ralderio.view.home

class OpenQuestBoostShopAction(private val listener: ItemSellListener) : () -> Unit {
    override fun invoke() {
        val fragment = listener.host.observer.fragment
        // The quest boost action passes 1 to openShop; the other item actions pass other values.
        fragment.openShop(1)
    }
}
