/*
 * Carries one required Level and a second Level that may be null.
 */
package com.ralderio.data.model.response

import com.ralderio.data.model.Level

data class CoinFlipCompleteResponse(
    val l: Level,
    val nl: Level?
)
