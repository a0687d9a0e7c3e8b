/*
 * An ActiveItem subclass that passes a to the superclass and keeps integer b.
 */
package com.ralderio.data.model.player

import com.ralderio.data.model.ActiveItem
import com.ralderio.view.home.itemsdrawer.PlayerItemTypeFactory

class QuestBoost(
    a: Int = 0,
    val b: Int = 0
): ActiveItem(a) {
     /**
      * Passing this as QuestBoost makes overload resolution choose the factory's matching type
      * method.
      */
     override fun type(typeFactory: PlayerItemTypeFactory): Int = typeFactory.type(this)
}
