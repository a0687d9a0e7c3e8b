/*
 * A model reports its own view type by asking the given factory.
 */
package com.ralderio.view.shop.section

interface ShopSectionVisitable {
    fun type(typeFactory: ShopSectionTypeFactory): Int
}
