/*
 * Shop section variant that passes itself to the factory's overload for this class, choosing its
 * view type by double dispatch.
 */
package com.ralderio.data.model.shop

import com.ralderio.view.shop.section.ShopSectionTypeFactory

data class ItemShopSection(val n: String = "") : ShopSection() {
    override fun type(typeFactory: ShopSectionTypeFactory) = typeFactory.type(this)
}
