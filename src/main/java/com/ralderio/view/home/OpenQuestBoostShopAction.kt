package com.ralderio.view.home

internal class OpenQuestBoostShopAction(private val listener: ItemSellListener) : () -> Unit {
    override fun invoke() {
        val fragment = listener.host.observer.homeFragment
        // The quest boost action passes 1 to openShop; the other item actions pass other values.
        fragment.openShop(1)
    }
}
