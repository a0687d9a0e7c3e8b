/*
 * Sticker subtype with an empty body, so it adds no behaviour.
 */
package com.ralderio.data.model.player

class Hook : Sticker() {
}
