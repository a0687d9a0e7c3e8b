/*
 * Holds three Ints, a String and a string map, all defaulted.
 */
package com.ralderio.data.model

data class Reward(
    val a: Int = 0,
    val r: Int = 0,
    val t: Int = 0,
    val n: String = "",
    val re: HashMap<String, String> = HashMap()
)
