/*
 * Immutable data holder whose two values default to 10 and 0.
 */
package com.ralderio.data.model.player

data class Rock (
    val r: Int = 10,
    val t: Long = 0
)
