/*
 * Plays purchase and reject sounds from lazily created MediaPlayers, and plays taps through the
 * shared TapAudioPlayer. If the stored sounds setting is off, construction mutes at once, which
 * also creates both players.
 */
package com.ralderio.core.audio

import android.content.Context
import android.media.MediaPlayer
import com.ralderio.R
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.core.audio.tap.TapSoundPlayable
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled
import io.jaldazo.kit.extension.mute
import io.jaldazo.kit.extension.unmute

class ShopAudioPlayer(
    context: Context,
    sharedPreferences: SecurePreferences,
    private val tapAudioPlayer: TapAudioPlayer
) : AudioPlayerAdapter(), TapSoundPlayable {

    /**
     * Each player is created on its first use by a play, mute or unmute call.
     */
    private val purchase: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.purchase) }
    private val reject: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.reject) }

    init {
        if (!sharedPreferences.getSoundsEnabled()) {
            mute()
        }
    }

    fun playPurchase() {
        purchase.start()
    }

    fun playReject() {
        reject.start()
    }

    override fun playTap() {
        tapAudioPlayer.play()
    }

    /**
     * Only purchase and reject are covered, so the tap player's state is left unchanged here.
     */
    override fun mute() {
        purchase.mute()
        reject.mute()
    }

    override fun unmute() {
        purchase.unmute()
        reject.unmute()
    }
}
