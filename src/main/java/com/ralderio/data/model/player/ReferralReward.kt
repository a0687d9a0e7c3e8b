/*
 * Immutable pair of integers, g and xp, both zero unless given.
 */
package com.ralderio.data.model.player

data class ReferralReward(
    val g: Int = 0,
    val xp: Int = 0,
)
