/*
 * Mutable data holder whose fields start at zero, false or empty, except l at 1; only e is
 * read-only.
 */
package com.ralderio.data.model.player

data class Stats(
    var b: Int = 0,
    var cp: Boolean = false,
    var c: Int = 0,
    var cc: Int = 0,
    var ct: String = "",
    var co: Int = 0,
    var d: String = "",
    var xp: Long = 0,
    var f: Long = 0,
    var g: Int = 0,
    var l: Int = 1,
    var p: Int = 0,
    val e: Int = 0,
    var q: Int = 0,
    var s: Boolean = false,
    var te: Int = 0,
    var vw: Int = 0,
    var v: Boolean = false
)
