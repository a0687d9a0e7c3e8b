/*
 * Plays the home screen's one-shot effects, each from its own raw-resource MediaPlayer. Tap and
 * level-up sounds are passed on to the injected shared players. Most players are built lazily on
 * first use, but spin is built at construction. mute and unmute walk all eleven owned players
 * through the kit extensions. The stored sound setting decides at construction whether they all
 * start muted.
 */
package com.ralderio.core.audio

import android.content.Context
import android.media.MediaPlayer
import com.ralderio.R
import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled
import io.jaldazo.kit.extension.mute
import io.jaldazo.kit.extension.unmute

class HomeAudioPlayer(
    context: Context,
    sharedPreferences: SecurePreferences,
    private val tapAudioPlayer: TapAudioPlayer,
    private val levelUpAudioPlayer: LevelUpAudioPlayer
) : AudioPlayerAdapter(), SingleSoundPlayableAdapter {

    /**
     * Lazy players cost nothing until touched. However, mute() touches every one, so when sounds
     * are off all of them are created during construction.
     */
    private val pressChest: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.press_chest) }
    private val startChest: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.start_chest) }
    private val activatedItem: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.activated) }
    private val sellItem: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.redeem) }
    private val reject: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.reject) }
    private val send: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.send) }
    private val refresh: MediaPlayer by lazy { MediaPlayer.create(context, R.raw.refresh) }
    /**
     * Created eagerly, because field initializers run before init. It is nullable because
     * MediaPlayer.create returns null when it cannot prepare the resource; safe calls then make
     * playback do nothing.
     */
    private val spin: MediaPlayer? = MediaPlayer.create(context, R.raw.spin)
    private val smallWin: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.small_win) }
    private val bigWin: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.big_win) }
    private val selectColor: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.selectcolor) }

    /**
     * Runs after all field initializers, so spin already exists. mute() then forces each lazy
     * player into existence.
     */
    init {
        if (!sharedPreferences.getSoundsEnabled()) mute()
    }

    fun playSpin() = spin?.start()

    fun selectColor() = selectColor?.start()

    fun smallWin() = smallWin?.start()

    fun bigWin() = bigWin?.start()

    fun playPressChest() = pressChest.start()

    fun refreshMessages() {
        refresh.start()
    }

    fun playSellItem() {
        sellItem.start()
    }

    fun playStartChest() = startChest.start()

    fun playActivatedItem() {
        activatedItem.start()
    }

    /**
     * Uses the injected shared player rather than one owned here, so this class's mute() does not
     * reach the level-up or tap sounds.
     */
    override fun playLevelUp() {
        levelUpAudioPlayer.play()
    }

    /**
     * Reject uses this class's own player, unlike MainAudioPlayer, so it follows this class's mute
     * state.
     */
    override fun playReject() {
        reject.start()
    }

    override fun playTap() {
        tapAudioPlayer.play()
    }

    /**
     * Nullable players use safe calls, so a resource that failed to load is skipped instead of
     * throwing.
     */
    override fun mute() {
        pressChest.mute()
        send.mute()
        refresh.mute()
        reject.mute()
        sellItem.mute()
        startChest.mute()
        activatedItem.mute()
        spin?.mute()
        selectColor?.mute()
        smallWin?.mute()
        bigWin?.mute()
    }

    override fun unmute() {
        pressChest.unmute()
        send.unmute()
        refresh.unmute()
        startChest.unmute()
        reject.unmute()
        sellItem.unmute()
        spin?.unmute()
        selectColor?.unmute()
        smallWin?.unmute()
        bigWin?.unmute()
        activatedItem.unmute()
    }
}
