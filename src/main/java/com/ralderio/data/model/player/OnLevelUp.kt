/*
 * Holds three mutable Int values, g, pht and l, each zero by default.
 */
package com.ralderio.data.model.player

data class OnLevelUp(
        var g: Int = 0,
        var pht: Int = 0,
        var l: Int = 0
) {
}
