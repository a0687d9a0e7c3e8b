/*
 * Immutable data class holding the fields of one spin result, with generated equality and copy.
 */
package com.ralderio.data.model.response

data class SpinResponse(val g: Int,
                        val xp: Int,
                        val isQuestReadyToComplete: Boolean,
                        val value: Int,
                        val match: Boolean)
