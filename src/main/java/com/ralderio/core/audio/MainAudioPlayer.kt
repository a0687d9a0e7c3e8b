/*
 * Owns the main screen's looping background music and a few one-shot effects. Tap, reject and
 * level-up sounds are passed on to injected shared players. Construction applies the stored sound
 * setting and turns on looping. pause and start suspend and resume only the background music, and
 * stop ends it by releasing it.
 */
package com.ralderio.core.audio

import android.content.Context
import android.media.MediaPlayer
import com.ralderio.R
import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled
import io.jaldazo.kit.extension.isPaused
import io.jaldazo.kit.extension.mute
import io.jaldazo.kit.extension.unmute

class MainAudioPlayer(
    context: Context,
    sharedPreferences: SecurePreferences,
    private val tapAudioPlayer: TapAudioPlayer,
    private val rejectAudioPlayer: RejectAudioPlayer,
    private val levelUpAudioPlayer: LevelUpAudioPlayer
) : AudioPlayer,SingleSoundPlayableAdapter {

    private val backgroundMusic: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.main) }
    private val activatedItem: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.activated) }
    private val quitGame: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.quest_abandon) }
    private val levelUp: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.levelup) }


    /**
     * Both statements touch backgroundMusic, so it is always created here. The other lazy players
     * are created at construction only when sounds are off.
     */
    init {
        if (!sharedPreferences.getSoundsEnabled()) mute()
        backgroundMusic.isLooping =true
    }

    fun playBackgroundMusic() {
        backgroundMusic.start()
    }

    fun playActivatedItem() {
        activatedItem.start()
    }

    fun playQuitGame() {
        quitGame.start()
    }

    /**
     * Plays this class's own levelup resource, whereas playLevelUp goes through the shared
     * LevelUpAudioPlayer.
     */
    fun playLevel() {
        levelUp.start()
    }

    override fun playLevelUp() {
        levelUpAudioPlayer.play()
    }

    override fun playReject() {
        rejectAudioPlayer.play()
    }

    override fun playTap() {
        tapAudioPlayer.play()
    }

    override fun mute() {
        backgroundMusic.mute()
        activatedItem.mute()
        quitGame.mute()
        levelUp.mute()
    }

    override fun unmute() {
        backgroundMusic.unmute()
        activatedItem.unmute()
        quitGame.unmute()
        levelUp.unmute()
    }

    /**
     * After release the same lazy instance is kept, so stop must be the final call. Any later use
     * of backgroundMusic would act on a released MediaPlayer.
     */
    override fun stop() {
        if (backgroundMusic.isPlaying) {
            backgroundMusic.stop()
        }
        backgroundMusic.release()
    }

    /**
     * The isPlaying guard makes pausing idle or already paused music a no-op.
     */
    override fun pause() {
        if (backgroundMusic.isPlaying) {
            backgroundMusic.pause()
        }
    }

    /**
     * Resumes only when the kit's isPaused check passes. First playback goes through
     * playBackgroundMusic.
     */
    override fun start() {
        if (backgroundMusic.isPaused) {
            backgroundMusic.start()
        }
    }

}
