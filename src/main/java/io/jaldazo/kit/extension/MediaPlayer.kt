package io.jaldazo.kit.extension

import android.media.MediaPlayer

fun MediaPlayer.mute() = setVolume(0f, 0f)

fun MediaPlayer.unmute() = setVolume(1f, 1f)

/**
 * True for a player stopped part way through: not playing, past the start and short of the end.
 * A sound that never began or that played to its end is not paused.
 */
val MediaPlayer.isPaused: Boolean
    get() = !isPlaying && currentPosition > 0 && currentPosition < duration
