/*
 * Three ReferralRewards slots, each built as its own instance per Rewards object.
 */
package com.ralderio.data.model.player

data class Rewards(
    var l3: ReferralRewards = ReferralRewards(),
    var lx: ReferralRewards = ReferralRewards(),
    var c: ReferralRewards = ReferralRewards()
)
