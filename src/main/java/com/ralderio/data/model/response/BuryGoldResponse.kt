/*
 * Holds one flag saying whether the quest can now be completed.
 */
package com.ralderio.data.model.response

data class BuryGoldResponse(val isQuestReadyToComplete: Boolean)
