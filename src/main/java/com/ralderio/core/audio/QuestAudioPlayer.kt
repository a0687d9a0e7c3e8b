/*
 * Plays four quest sound effects from raw resources, and hands tap and reject sounds to their own
 * injected players. Each quest MediaPlayer is created lazily when first touched. mute, unmute,
 * pause, start and stop each act on all four in turn, so any of these calls also creates the
 * players that have not been used yet. The sound setting is read only once, at construction.
 */
package com.ralderio.core.audio

import android.content.Context
import android.media.MediaPlayer

import com.ralderio.R
import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.core.audio.reject.RejectSoundPlayable
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.core.audio.tap.TapSoundPlayable
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled

import io.jaldazo.kit.extension.isPaused
import io.jaldazo.kit.extension.mute
import io.jaldazo.kit.extension.unmute

class QuestAudioPlayer(

        context: Context,

        sharedPreferences: SecurePreferences,

        private val tapAudioPlayer: TapAudioPlayer,

        private val rejectAudioPlayer: RejectAudioPlayer

) : AudioPlayer,

        TapSoundPlayable,

        RejectSoundPlayable {

    /**
     * Built on first access from the context the constructor captured; the other three players
     * follow the same pattern.
     */
    private val questBoost by lazy { MediaPlayer.create(context, R.raw.quest_boost) }

    private val startQuest by lazy { MediaPlayer.create(context, R.raw.quest_begin) }

    private val abandonQuest by lazy { MediaPlayer.create(context, R.raw.quest_abandon) }

    private val completeQuest by lazy { MediaPlayer.create(context, R.raw.questcomplete) }

    // Runs after the lazy delegates above are set up, since mute() uses them
    init {

        // Only the value stored at construction counts here; a later change to the setting must
        // reach this object through mute() or unmute().
        if (!sharedPreferences.getSoundsEnabled()) {

            mute()

        }

    }

    fun playQuestBoost() {

        questBoost.start()

    }

    fun playStartQuest() {

        startQuest.start()

    }

    fun playAbandonQuest() {

        abandonQuest.start()

    }

    fun playCompleteQuest() {

        completeQuest.start()

    }

    /**
     * Tap and reject sounds are not affected by mute(), unmute(), pause(), start() or stop() in
     * this class; those calls reach only the four quest players.
     */
    override fun playReject() = rejectAudioPlayer.play()

    override fun playTap() = tapAudioPlayer.play()

    override fun mute() {

        questBoost.mute()

        startQuest.mute()

        abandonQuest.mute()

        completeQuest.mute()

    }

    override fun unmute() {

        questBoost.unmute()

        startQuest.unmute()

        abandonQuest.unmute()

        completeQuest.unmute()

    }

    /**
     * Stops any player that is playing, then releases all four; the lazy values keep the released
     * instances, so this must be the last call made on the object.
     */
    override fun stop() {

        with(questBoost) {

            if (isPlaying) stop()

            release()

        }

        with(startQuest) {

            if (isPlaying) stop()

            release()

        }

        with(abandonQuest) {

            if (isPlaying) stop()

            release()

        }

        with(completeQuest) {

            if (isPlaying) stop()

            release()

        }

    }

    override fun pause() {

        with(questBoost) {

            if (isPlaying) pause()

        }

        with(startQuest) {

            if (isPlaying) pause()

        }

        with(abandonQuest) {

            if (isPlaying) pause()

        }

        with(completeQuest) {

            if (isPlaying) pause()

        }

    }

    override fun start() {

        with(questBoost) {

            if (isPaused) start()

        }

        with(startQuest) {

            if (isPaused) start()

        }

        with(abandonQuest) {

            if (isPaused) start()

        }

        with(completeQuest) {

            if (isPaused) start()

        }

    }

}
