/*
 * Holds an immutable pair: an Int that defaults to 40 and a Long that defaults to 0.
 */
package com.ralderio.data.model.player

data class Wheel(val s: Int = 40, val t: Long = 0)
