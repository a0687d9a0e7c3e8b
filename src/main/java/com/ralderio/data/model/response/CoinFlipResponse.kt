/*
 * Wraps one Int field with value-based equality from the data class.
 */
package com.ralderio.data.model.response

data class CoinFlipResponse(
    val gl: Int
)
