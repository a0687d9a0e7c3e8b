/*
 * ActiveItem with a nullable Long, which passes itself to the factory for its view type.
 */
package com.ralderio.data.model

import com.ralderio.view.home.itemsdrawer.PlayerItemTypeFactory

class Shovel constructor(a: Int = 0, val x: Long? = 0) : ActiveItem(a) {
    override fun type(typeFactory: PlayerItemTypeFactory): Int = typeFactory.type(this)
}
