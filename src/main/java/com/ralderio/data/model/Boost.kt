/*
 * Extends ActiveItem and forwards only a, so p and t keep their defaults; x is nullable.
 */
package com.ralderio.data.model

abstract class Boost(
    a: Int = 0,
    var x: Long? = 0
): ActiveItem(a)
