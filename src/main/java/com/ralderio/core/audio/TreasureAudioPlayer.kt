/*
 * Plays the sound effects and background track for a treasure chest screen through five
 * MediaPlayers, each built lazily from a raw resource. Construction applies the saved sound
 * setting and then starts the background track. The play methods start single clips, while mute,
 * unmute, pause, start and stop apply the same call to every player. Because stop releases all
 * five, it has to be the last call made on an instance.
 */
package com.ralderio.core.audio

import android.content.Context
import android.media.MediaPlayer

import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled

import io.jaldazo.kit.extension.isPaused
import io.jaldazo.kit.extension.mute
import io.jaldazo.kit.extension.unmute

class TreasureAudioPlayer(
    context: Context,
    sharedPreferences: SecurePreferences
) : AudioPlayer {
    /**
     * Each player is created on first access; mute, unmute, pause, start and stop touch all five,
     * so any of them creates every player.
     */
    private val openChest: MediaPlayer by lazy {
        MediaPlayer.create(context, R.raw.open_chest)
    }

    private val itemFlip: MediaPlayer by lazy {
        MediaPlayer.create(context, R.raw.item_flip)
    }

    private val closeChest: MediaPlayer by lazy {
        MediaPlayer.create(context, R.raw.close_chest)
    }

    private val treasureMedia: MediaPlayer by lazy {
        MediaPlayer.create(context, R.raw.bg_open_chest)
    }

    private val slideView: MediaPlayer by lazy {
        MediaPlayer.create(context, R.raw.slide)
    }

    /**
     * Muting runs before the background track starts, so with sounds disabled the track starts
     * silent instead of being heard briefly.
     */
    init {
        if (!sharedPreferences.getSoundsEnabled()) {
            mute()
        }

        playBackgroundSound()
    }

    private fun playBackgroundSound() {
        treasureMedia.start()
    }


    fun playOpenChest() {
        openChest.start()
    }

    fun playItemFlip() {
        // Rewinds when the clip is off its start, so a flip triggered while the previous one is
        // still playing restarts from the beginning.
        if (itemFlip.currentPosition != 0) itemFlip.seekTo(0)
        itemFlip.start()
    }

    fun playCloseChest() {
        closeChest.start()
    }

    fun playSlideView() {
        slideView.start()
    }

    override fun mute() {
        openChest.mute()
        closeChest.mute()
        itemFlip.mute()
        treasureMedia.mute()
        slideView.mute()
    }

    override fun unmute() {
        openChest.unmute()
        closeChest.unmute()
        itemFlip.unmute()
        treasureMedia.unmute()
        slideView.unmute()
    }

    /**
     * The lazy properties keep the released instances, so any later play, pause or start call
     * reaches a released MediaPlayer.
     */
    override fun stop() {
        openChest.apply { stop(); release() }
        closeChest.apply { stop(); release() }
        itemFlip.apply { stop(); release() }
        treasureMedia.apply { stop(); release() }
        slideView.apply { stop(); release() }
    }

    /**
     * Only clips that are sounding are paused; idle or finished players are left as they are.
     */
    override fun pause() {
        if (openChest.isPlaying) {
            openChest.pause()
        }
        if (closeChest.isPlaying) {
            closeChest.pause()
        }
        if (itemFlip.isPlaying) {
            itemFlip.pause()
        }
        if (treasureMedia.isPlaying) {
            treasureMedia.pause()
        }
        if (slideView.isPlaying) {
            slideView.pause()
        }
    }

    /**
     * Resumes only players the kit reports as paused, so a pause followed by start brings back
     * what was interrupted without replaying finished clips.
     */
    override fun start() {
        if (openChest.isPaused) {
            openChest.start()
        }
        if (closeChest.isPaused) {
            closeChest.start()
        }
        if (itemFlip.isPaused) {
            itemFlip.start()
        }
        if (treasureMedia.isPaused) {
            treasureMedia.start()
        }
        if (slideView.isPaused) {
            slideView.start()
        }
    }
}
