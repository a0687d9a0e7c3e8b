/*
 * Holds one lazily created reject MediaPlayer. Construction mutes it when the saved setting
 * disables sounds, and play starts the clip; start has no effect while the clip is already
 * playing.
 */
package com.ralderio.core.audio.reject

import android.content.Context
import android.media.MediaPlayer

import com.ralderio.R
import com.ralderio.core.audio.AudioPlayerAdapter
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled

import io.jaldazo.kit.extension.mute
import io.jaldazo.kit.extension.unmute

class RejectAudioPlayer(context: Context, sharedPreferences: SecurePreferences) : AudioPlayerAdapter() {
    private val reject: MediaPlayer by lazy {
        MediaPlayer.create(context, R.raw.reject)
    }

    init {
        if (!sharedPreferences.getSoundsEnabled()) {
            mute()
        }
    }

    fun play() {
        reject.start()
    }

    override fun mute() {
        reject.mute()
    }

    override fun unmute() {
        reject.unmute()
    }
}
