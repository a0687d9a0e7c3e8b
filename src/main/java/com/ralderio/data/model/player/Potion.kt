/*
 * Subclasses Sticker without adding members, so it inherits everything from Sticker.
 */
package com.ralderio.data.model.player

class Potion : Sticker()
