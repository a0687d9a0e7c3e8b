/*
 * Gives empty default tap, reject and level-up sounds, so an implementer overrides only the ones
 * it plays and leaves the rest silent.
 */
package com.ralderio.core.audio

import com.ralderio.core.audio.levelup.LevelUpSoundPlayable
import com.ralderio.core.audio.reject.RejectSoundPlayable
import com.ralderio.core.audio.tap.TapSoundPlayable

interface SingleSoundPlayableAdapter : TapSoundPlayable, RejectSoundPlayable, LevelUpSoundPlayable {
    override fun playLevelUp() {}

    override fun playReject() {}

    override fun playTap() {}
}
