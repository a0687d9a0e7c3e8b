/*
 * Another Sticker subtype, carrying only what it inherits from Sticker.
 */
package com.ralderio.data.model.player

class GoldenMap : Sticker() {
}
