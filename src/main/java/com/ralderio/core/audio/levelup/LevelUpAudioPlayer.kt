/*
 * Wraps one lazily created level-up MediaPlayer and overrides only mute and unmute from the
 * adapter. The saved sound setting is applied once at construction, which creates the player early
 * when sounds are disabled.
 */
package com.ralderio.core.audio.levelup

import android.content.Context
import android.media.MediaPlayer

import com.ralderio.R
import com.ralderio.core.audio.AudioPlayerAdapter
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled

import io.jaldazo.kit.extension.mute
import io.jaldazo.kit.extension.unmute

class LevelUpAudioPlayer(context: Context, sharedPreferences: SecurePreferences) : AudioPlayerAdapter() {
    private val levelUp: MediaPlayer by lazy {
        MediaPlayer.create(context, R.raw.levelup)
    }

    init {
        if (!sharedPreferences.getSoundsEnabled()) {
            mute()
        }
    }

    fun play() {
        levelUp.start()
    }

    override fun mute() {
        levelUp.mute()
    }

    override fun unmute() {
        levelUp.unmute()
    }
}
