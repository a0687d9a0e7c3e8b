/*
 * Sticker subtype that adds nothing to the Sticker base class.
 */
package com.ralderio.data.model.player

class PhmFlag : Sticker() {
}
