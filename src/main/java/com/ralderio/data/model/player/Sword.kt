/*
 * Sticker subtype with no additions; its inherited value is always 0.
 */
package com.ralderio.data.model.player

class Sword : Sticker()
