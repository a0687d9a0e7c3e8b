/*
 * Mirrors the limited-offer section's fields and dispatch, but resolves to its own factory
 * overload.
 */
package com.ralderio.data.model.shop

import com.ralderio.view.shop.section.ShopSectionTypeFactory

data class StarterOfferShopSection(val id: String? = "",
                                   val im: String? = "") : ShopSection() {
    override fun type(typeFactory: ShopSectionTypeFactory) = typeFactory.type(this)
}
