/*
 * Declares a Sticker subtype that adds no members beyond those it inherits.
 */
package com.ralderio.data.model.player

class BottleOfRum : Sticker() {
}
