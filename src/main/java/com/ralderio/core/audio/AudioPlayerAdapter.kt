package com.ralderio.core.audio

/**
 * Empty defaults let a player override only the controls its sounds need.
 */
abstract class AudioPlayerAdapter : AudioPlayer {
    override fun mute() {}

    override fun unmute() {}

    override fun stop() {}

    override fun pause() {}

    override fun start() {}
}
