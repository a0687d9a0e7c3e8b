/*
 * Boost subclass that passes a and x, both zero by default, to Boost.
 */
package com.ralderio.data.model.player

import com.ralderio.data.model.Boost
import com.ralderio.view.home.itemsdrawer.PlayerItemTypeFactory

class LuckyCharm(
        a: Int = 0,
        x: Long = 0
) : Boost(a, x) {
    /**
     * Passes itself to the factory, so overload resolution on the LuckyCharm type chooses the
     * returned Int.
     */
    override fun type(typeFactory: PlayerItemTypeFactory): Int = typeFactory.type(this)
}
