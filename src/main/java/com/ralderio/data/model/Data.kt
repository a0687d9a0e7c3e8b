/*
 * An immutable pair of Double values, usd and eth, each defaulting to 0.0.
 */
package com.ralderio.data.model

data class Data(
    val usd: Double = 0.0,
    val eth: Double = 0.0
)
