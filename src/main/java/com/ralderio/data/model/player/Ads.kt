package com.ralderio.data.model.player

/**
 * The player's ad record at p/<uid>/a: r is how many ads remain to be watched.
 */
data class Ads(
        var r: Int = 0
)
