/*
 * ActiveItem with one extra value; its type comes from the factory's SpinBoost-specific overload.
 */
package com.ralderio.data.model.player

import com.ralderio.data.model.ActiveItem
import com.ralderio.view.home.itemsdrawer.PlayerItemTypeFactory

class SpinBoost(
    a: Int = 0,
    val b: Int = 0
) : ActiveItem(a) {
    override fun type(typeFactory: PlayerItemTypeFactory): Int =
        typeFactory.type(this)
}
