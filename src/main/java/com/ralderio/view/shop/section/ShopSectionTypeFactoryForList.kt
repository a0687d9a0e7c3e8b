/*
 * Maps each shop section model to a layout resource id used as its list view type, then turns that
 * id back into the matching view holder. The type overloads are chosen at compile time from the
 * argument's declared type.
 */
package com.ralderio.view.shop.section

import android.view.View
import com.ralderio.R
import com.ralderio.data.model.shop.ItemShopSection
import com.ralderio.data.model.shop.LimitedOfferShopSection
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.data.model.shop.StarterOfferShopSection
import com.ralderio.view.shop.BaseShopSectionViewHolder

class ShopSectionTypeFactoryForList : ShopSectionTypeFactory {
    override fun type(shopSection: ItemShopSection): Int = R.layout.item_shop_section
    override fun type(limitedOffer: LimitedOfferShopSection): Int = R.layout.item_limited_offer
    override fun type(shopItem: ShopItem): Int = R.layout.item_shop_item
    override fun type(starterOffer: StarterOfferShopSection): Int = R.layout.item_starter_offer

    /**
     * Only three layout ids have a holder and any other id throws, so a layout returned by type
     * needs a branch here before it can be shown.
     */
    override fun holder(type: Int, view: View): BaseShopSectionViewHolder<*> = when (type) {
        R.layout.item_starter_offer -> StarterOfferViewHolder(view)
        R.layout.item_shop_section -> ShopSectionItemViewHolder(view)
        R.layout.item_limited_offer -> LimitedOfferViewHolder(view)
        else -> throw RuntimeException("Illegal view type")
    }
}
