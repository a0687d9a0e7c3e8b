/*
 * Holds an Int, a String and a quest-ready flag that has no default.
 */
package com.ralderio.data.model

data class VideoAdReward(
    val a: Int = 0,
    val n: String = "",
    val isQuestReadyToComplete: Boolean
)
