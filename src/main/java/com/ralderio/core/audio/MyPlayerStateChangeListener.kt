/*
 * Listens for YouTube player state changes and closes the hosting YouTubePlayerActivity when the
 * video ends; the start and the end are logged under one tag, and the other callbacks, including
 * onError, do nothing.
 */
package com.ralderio.core.audio

import android.util.Log

import com.ralderio.view.youtube.YouTubePlayerActivity
import com.google.android.youtube.player.YouTubePlayer

class MyPlayerStateChangeListener(private val youTubePlayerActivity: YouTubePlayerActivity) :
    YouTubePlayer.PlayerStateChangeListener {

    override fun onLoading() {
    }

    override fun onLoaded(videoId: String?) {
    }

    override fun onAdStarted() {
    }

    override fun onVideoStarted() {
        Log.d("youtubePlayerActivity", "video started")
    }

    override fun onVideoEnded() {
        Log.d("youtubePlayerActivity", "video ended")
        youTubePlayerActivity.finish()
    }

    override fun onError(reason: YouTubePlayer.ErrorReason?) {
    }
}
