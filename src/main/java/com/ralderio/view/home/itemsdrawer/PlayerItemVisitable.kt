/*
 * Lets an item obtain its view type from a PlayerItemTypeFactory.
 */
package com.ralderio.view.home.itemsdrawer

interface PlayerItemVisitable {
    fun type(typeFactory: PlayerItemTypeFactory): Int
}
