/*
 * Abstract mutable base class; all three fields have defaults, so subclasses may pass none of
 * them.
 */
package com.ralderio.data.model

import com.ralderio.view.home.itemsdrawer.PlayerItemVisitable

abstract class ActiveItem(
    var a: Int = 0,
    var p: Double = 0.0,
    var t: ItemType? = null,
): PlayerItemVisitable
