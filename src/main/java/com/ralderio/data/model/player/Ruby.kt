/*
 * Sticker subtype adding nothing, so its inherited value stays at 0.
 */
package com.ralderio.data.model.player

class Ruby : Sticker()
