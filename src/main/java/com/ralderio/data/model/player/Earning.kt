/*
 * Immutable holder of an Int and a Long, both defaulting to zero.
 */
package com.ralderio.data.model.player

data class Earning(
        val a: Int = 0,
        val t: Long = 0
) {
}
