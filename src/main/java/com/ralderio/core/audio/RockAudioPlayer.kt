/*
 * Plays game sound effects through one MediaPlayer per raw resource, and plays taps through the
 * shared TapAudioPlayer. The stored sounds setting is read only once, at construction. After that,
 * mute and unmute apply to the tap player and to every effect player.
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

class RockAudioPlayer(
    private val tapAudioPlayer: TapAudioPlayer,
    context: Context,
    sharedPreferences: SecurePreferences
) : AudioPlayerAdapter(), TapSoundPlayable {

    /**
     * Unlike the players below, this one is created eagerly. MediaPlayer.create returns null if
     * the resource cannot be prepared, which is why every use goes through a safe call.
     */
    private val mSuccess = MediaPlayer.create(context, R.raw.success)
    /**
     * Each lazy player is built on first access, so any mute or unmute call creates all of them.
     */
    private val mFail: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.fail) }
    private val mWin: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.win) }
    private val mLose: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.lose) }
    private val mDraw: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.draw) }
    private val startGame: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.selectcolor) }
    private val quitGame: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.quest_abandon) }
    private val purchaseSuccess: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.purchase) }
    private val selectHand: MediaPlayer? by lazy { MediaPlayer.create(context, R.raw.refresh) }

    /**
     * This runs after the property initializers above, so mSuccess already exists when mute
     * reaches it.
     */
    init {
        if (!sharedPreferences.getSoundsEnabled()) {
            mute()
        }
    }

    /**
     * Each play method returns null instead of starting when its player could not be created.
     */
    fun playSuccess() = mSuccess?.start()

    fun playFail() = mFail?.start()

    fun playWin() = mWin?.start()

    fun playLose() = mLose?.start()

    fun playDraw() = mDraw?.start()

    fun playStartGame() = startGame?.start()

    fun playQuitGame() = quitGame?.start()

    fun playPurchase() = purchaseSuccess?.start()

    fun playSelectHand() = selectHand?.start()

    override fun playTap() {
        tapAudioPlayer.play()
    }

    override fun mute() {
        tapAudioPlayer.mute()
        mSuccess?.mute()
        mFail?.mute()
        mWin?.mute()
        mLose?.mute()
        mDraw?.mute()
        startGame?.mute()
        quitGame?.mute()
        purchaseSuccess?.mute()
        selectHand?.mute()
    }

    override fun unmute() {
        tapAudioPlayer.unmute()
        mSuccess?.unmute()
        mFail?.unmute()
        mWin?.unmute()
        mLose?.unmute()
        mDraw?.unmute()
        startGame?.unmute()
        quitGame?.unmute()
        purchaseSuccess?.unmute()
        selectHand?.unmute()
    }
}
