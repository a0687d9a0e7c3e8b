/*
 * Pairs a star-projected reward list, read as Any?, with quest-completion readiness.
 */
package com.ralderio.data.model.response

import java.util.ArrayList

data class ClaimPatchBadgeResponse(
    val treasureReward: ArrayList<*>,
    val isQuestReadyToComplete: Boolean
)
