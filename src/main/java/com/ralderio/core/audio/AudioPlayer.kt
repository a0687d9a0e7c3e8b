/*
 * Shared controls for sound players: mute, unmute, stop, pause and start.
 */
package com.ralderio.core.audio

interface AudioPlayer {
    fun mute()
    fun unmute()
    fun stop()
    fun pause()
    fun start()
}
