/*
 * Two mutable integers, c and r, defaulting to zero so ReferralRewards() works.
 */
package com.ralderio.data.model.player

data class ReferralRewards(
    var c: Int = 0,
    var r: Int = 0
)
