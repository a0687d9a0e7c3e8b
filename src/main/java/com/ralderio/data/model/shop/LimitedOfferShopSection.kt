/*
 * Shop section variant with two nullable strings that default to empty rather than null. Its
 * type() resolves to the factory overload for this class.
 */
package com.ralderio.data.model.shop

import com.ralderio.view.shop.section.ShopSectionTypeFactory

data class LimitedOfferShopSection(val id: String? = "",
                                   val im: String? = "") : ShopSection() {
    override fun type(typeFactory: ShopSectionTypeFactory) = typeFactory.type(this)
}
