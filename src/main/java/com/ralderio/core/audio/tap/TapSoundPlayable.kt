/*
 * Contract for anything that can play a single tap sound effect.
 */
package com.ralderio.core.audio.tap

interface TapSoundPlayable {
    fun playTap()
}
