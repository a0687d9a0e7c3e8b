/*
 * Callback that reaches the home fragment through the listener's host observer and opens its shop
 * with the quest boost item type.
 */
package com.ralderio.view.home

import com.ralderio.data.constants.FirebaseConstants

internal class OpenQuestBoostShopAction(private val listener: ItemSellListener) : () -> Unit {
    override fun invoke() {
        val fragment = listener.host.observer.homeFragment
        fragment.openShop(FirebaseConstants.SHOP_ITEM_TYPE_QUEST_BOOST)
    }
}
