/*
 * Wraps a single mutable Int, which starts at zero by default.
 */
package com.ralderio.data.model.player

data class Gold(
        var a: Int = 0
) {
}
