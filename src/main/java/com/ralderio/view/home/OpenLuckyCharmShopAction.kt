/*
 * Callback that reaches the home fragment through the listener's host observer and opens its shop
 * with the lucky charm item type.
 */
package com.ralderio.view.home

import com.ralderio.data.constants.FirebaseConstants

internal class OpenLuckyCharmShopAction(private val listener: ItemSellListener) : () -> Unit {
    override fun invoke() {
        val fragment = listener.host.observer.homeFragment
        fragment.openShop(FirebaseConstants.SHOP_ITEM_TYPE_LUCKY_CHARM)
    }
}
