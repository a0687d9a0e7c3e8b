/*
 * Base for all shop sections, holding shared fields while subclasses supply type(). Subclass
 * data-class equality ignores these base fields.
 */
package com.ralderio.data.model.shop

import com.ralderio.view.shop.section.ShopSectionVisitable

abstract class ShopSection(var d: Boolean? = null,
                           val i: Int = -1,
                           val it: ArrayList<ShopItem> = ArrayList(),
                           val t: Int = -1) : ShopSectionVisitable
