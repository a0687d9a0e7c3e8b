package com.ralderio.data.model.player

/**
 * Holds a single integer type, which defaults to -1 when omitted.
 */
data class Chest(val type: Int = -1) {
}
