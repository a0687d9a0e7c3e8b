/*
 * Subclasses Sticker without adding any members.
 */
package com.ralderio.data.model.player

class TreasureChest : Sticker() {

}
