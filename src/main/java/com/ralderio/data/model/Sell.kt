/*
 * Holds sixteen Double fields, each defaulting to 0.0, so a Sell built with no arguments carries
 * zeros everywhere.
 */
package com.ralderio.data.model

data class Sell(
    val b: Double = 0.0,
    val c: Double = 0.0,
    val f: Double = 0.0,
    val g: Double = 0.0,
    val gm: Double = 0.0,
    val h: Double = 0.0,
    val k: Double = 0.0,
    val l: Double = 0.0,
    val m: Double = 0.0,
    val p: Double = 0.0,
    val q: Double = 0.0,
    val r: Double = 0.0,
    val s: Double = 0.0,
    val sb: Double = 0.0,
    val sh: Double = 0.0,
    val t: Double = 0.0
)
