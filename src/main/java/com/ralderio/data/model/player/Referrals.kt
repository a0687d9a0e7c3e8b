/*
 * Mutable data class whose defaults are f true, i zero, a fresh Rewards.
 */
package com.ralderio.data.model.player

data class Referrals(
    var f: Boolean = true,
    var r: String? = "",
    var c: String? = "",
    var i: Int = 0,
    var a: Rewards = Rewards(),
)
