/*
 * Plays three short sound effects, each from its own lazily created MediaPlayer, and mutes or
 * unmutes all three together. Construction reads the sounds setting and mutes at once when it is
 * off.
 */
package com.ralderio.core.audio.tap

import android.content.Context
import android.media.MediaPlayer
import com.ralderio.R
import com.ralderio.core.audio.AudioPlayerAdapter
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled
import io.jaldazo.kit.extension.mute
import io.jaldazo.kit.extension.unmute

class TapAudioPlayer(
    context: Context,
    sharedPreferences: SecurePreferences,
) : AudioPlayerAdapter() {
    private val tap by lazy { MediaPlayer.create(context, R.raw.tap) }
    private val redeem by lazy { MediaPlayer.create(context, R.raw.redeem) }
    private val redeemChest by lazy { MediaPlayer.create(context, R.raw.win) }

    init {
        // Muting here touches every lazy player, so all three are created during construction when
        // sounds are off.
        if (!sharedPreferences.getSoundsEnabled()) {
            mute()
        }
    }

    fun play() {
        tap.start()
    }

    fun playRedeem() {
        redeem.start()
    }

    fun playRedeemChest() {
        redeemChest.start()
    }

    /**
     * Applies to all three players so that no effect escapes the mute.
     */
    override fun mute() {
        tap.mute()
        redeem.mute()
        redeemChest.mute()
    }

    override fun unmute() {
        tap.unmute()
        redeem.unmute()
        redeemChest.unmute()
    }
}
