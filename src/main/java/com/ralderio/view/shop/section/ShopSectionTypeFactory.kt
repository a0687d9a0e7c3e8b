/*
 * Maps each kind of shop model to a view type through overloaded type methods. holder turns a view
 * type and an inflated view back into a section holder, or returns null.
 */
package com.ralderio.view.shop.section

import android.view.View
import com.ralderio.data.model.shop.ItemShopSection
import com.ralderio.data.model.shop.LimitedOfferShopSection
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.data.model.shop.StarterOfferShopSection
import com.ralderio.view.shop.BaseShopSectionViewHolder

interface ShopSectionTypeFactory {

    fun type(limitedOffer: LimitedOfferShopSection): Int
    fun type(starterOffer: StarterOfferShopSection): Int
    fun type(shopItem: ShopItem): Int
    fun type(shopSection: ItemShopSection): Int
    fun holder(type: Int, view: View): BaseShopSectionViewHolder<*>?
}
