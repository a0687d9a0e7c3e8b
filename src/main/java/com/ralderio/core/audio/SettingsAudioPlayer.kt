/*
 * Plays taps and passes mute and unmute on to the main, tap and home players it is given, so one
 * toggle changes all three. Unlike the other players, it reads no stored setting when constructed.
 */
package com.ralderio.core.audio

import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.core.audio.tap.TapSoundPlayable

class SettingsAudioPlayer(
    private val mainAudioPlayer: MainAudioPlayer,
    private val tapAudioPlayer: TapAudioPlayer,
    private val homeAudioPlayer: HomeAudioPlayer
) :
    AudioPlayerAdapter(), TapSoundPlayable {

    override fun playTap() {
        tapAudioPlayer.play()
    }

    override fun mute() {
        mainAudioPlayer.mute()
        tapAudioPlayer.mute()
        homeAudioPlayer.mute()
    }

    override fun unmute() {
        mainAudioPlayer.unmute()
        tapAudioPlayer.unmute()
        homeAudioPlayer.unmute()
    }
}
