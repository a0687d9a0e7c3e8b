/*
 * Magnet active item carrying a quantity; the factory overload taking Magnet supplies its type.
 */
package com.ralderio.data.model

import com.ralderio.view.home.itemsdrawer.PlayerItemTypeFactory

/**
 * Magnet.
 *
 * @param quantity item quantity
 */

class Magnet(quantity: Int = 0) : ActiveItem(
    quantity
) {
    override fun type(typeFactory: PlayerItemTypeFactory) = typeFactory.type(this)
}
