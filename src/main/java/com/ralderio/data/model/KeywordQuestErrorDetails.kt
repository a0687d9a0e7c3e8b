package com.ralderio.data.model

/**
 * Keyword quest error details.
 *
 * @property code error code
 * @property matchedParts matched parts
 */

data class KeywordQuestErrorDetails(
    val code: Int,
    val matchedParts: Int?
)
