/*
 * Wraps prices as a list of Float lists; it has no default, so callers must supply it.
 */
package com.ralderio.data.model

data class HistoricalData (
        val prices : List<List<Float>>
)
