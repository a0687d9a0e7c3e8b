/*
 * Declares a single level-up sound hook for implementers to provide.
 */
package com.ralderio.core.audio.levelup

interface LevelUpSoundPlayable {
    fun playLevelUp()
}
