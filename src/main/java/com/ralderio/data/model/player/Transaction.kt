/*
 * Holds an immutable record whose fields all default, so it can be built with no arguments.
 */
package com.ralderio.data.model.player

data class Transaction (
    val a: Double = 0.0,
    val t: Long = 0,
    val d: Int = 0,
    val f: String = "",
    val h: String = "",
    val s: String = "",
    val to: String = ""
)
