/*
 * Bundles a Rock and a Wheel, each freshly constructed by default.
 */
package com.ralderio.data.model.player

data class Games(
        var r: Rock = Rock(),
        var w: Wheel = Wheel()
) {
}
