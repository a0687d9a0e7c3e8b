/*
 * Sends the tap sound, both redeem sounds, mute and unmute straight to the shared TapAudioPlayer;
 * all other AudioPlayer calls are left to AudioPlayerAdapter.
 */
package com.ralderio.core.audio

import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.core.audio.tap.TapSoundPlayable

class PatchBadgeAudioPlayer(

    private val tapAudioPlayer: TapAudioPlayer

) : AudioPlayerAdapter(),

TapSoundPlayable {

    override fun playTap() = tapAudioPlayer.play()

    fun playRedeem() = tapAudioPlayer.playRedeem()

    fun playRedeemChest() = tapAudioPlayer.playRedeemChest()

    override fun mute() = tapAudioPlayer.mute()

    override fun unmute() = tapAudioPlayer.unmute()

}
