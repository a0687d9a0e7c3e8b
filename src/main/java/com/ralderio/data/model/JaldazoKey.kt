package com.ralderio.data.model

import com.ralderio.view.home.itemsdrawer.PlayerItemTypeFactory

/**
 * Jaldazo key.
 *
 * @param quantity item quantity
 */

class JaldazoKey(quantity: Int = 0) : ActiveItem(
    quantity
) {
    /**
     * Dispatches to the factory overload taking JaldazoKey, giving each item type its own type.
     */
    override fun type(typeFactory: PlayerItemTypeFactory) = typeFactory.type(this)
}
