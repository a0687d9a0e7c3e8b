/*
 * Forwards tap playback, mute and unmute to the given TapAudioPlayer, leaving all other
 * AudioPlayer calls to AudioPlayerAdapter.
 */
package com.ralderio.core.audio

import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.core.audio.tap.TapSoundPlayable

class QuestsAudioPlayer(

    private val tapAudioPlayer: TapAudioPlayer

) : AudioPlayerAdapter(), TapSoundPlayable {

    override fun playTap() = tapAudioPlayer.play()

    override fun mute() = tapAudioPlayer.mute()

    override fun unmute() = tapAudioPlayer.unmute()

}
