/*
 * Carries gold and experience amounts; chestReward is null unless passed in.
 */
package com.ralderio.data.model.response

import com.ralderio.data.model.ChestReward

data class KeywordCompleteResponse(
    val rewardGold: Int,
    val rewardExp: Int,
    val chestReward: ChestReward? = null
)
