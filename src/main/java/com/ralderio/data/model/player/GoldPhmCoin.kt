/*
 * Sticker subtype that declares no fields or methods of its own.
 */
package com.ralderio.data.model.player

class GoldPhmCoin : Sticker() {
}
