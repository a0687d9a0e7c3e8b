/*
 * An immutable pair of string fields, both with defaults, so Exchange() needs no arguments.
 */
package com.ralderio.data.model

data class Exchange(
    val l: String = "",
    val n: String = ""
)
