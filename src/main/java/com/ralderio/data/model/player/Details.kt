/*
 * Holds six nullable strings; all default empty except o, which defaults to "android".
 */
package com.ralderio.data.model.player

data class Details(
        var e: String? = "",
        var n: String? = "",
        var pic: String? = "",
        var u: String? = "",
        var i: String? = "",
        var o: String? = "android")
