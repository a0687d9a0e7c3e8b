/*
 * Declares a single reject sound hook for implementers to provide.
 */
package com.ralderio.core.audio.reject

interface RejectSoundPlayable {
    fun playReject()
}
