/*
 * Hosts a YouTube video on its own screen. onCreate inflates the layout, creates the state
 * listener and starts player initialization with an API key. The launching intent supplies the
 * video id and a flag saying whether the screen was opened from the home fragment. Only when that
 * flag is true is the player kept in a field and given the state listener. If initialization
 * fails, the activity finishes.
 */
package com.ralderio.view.youtube

import android.os.Bundle
import com.ralderio.R
import com.ralderio.core.audio.MyPlayerStateChangeListener
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class YouTubePlayerActivity : YouTubeBaseActivity() {

    private lateinit var myPlayerStateChangeListener: MyPlayerStateChangeListener
    /**
     * Assigned only for launches flagged fromHomeFragment. Because it is lateinit, reading it in
     * any other case throws UninitializedPropertyAccessException.
     */
    private lateinit var myYouTubePlayer: YouTubePlayer

    /**
     * The initialization callback reads myPlayerStateChangeListener, so it must be assigned before
     * onInitializationSuccess runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_player)
        myPlayerStateChangeListener = MyPlayerStateChangeListener(this)
        initializeYoutubePlayer()
    }

    private fun initializeYoutubePlayer() {
        findViewById<YouTubePlayerView>(R.id.youtube_player_view).initialize(
            "YOUR_YOUTUBE_API_KEY",
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider,
                    youTubePlayer: YouTubePlayer,
                    wasRestored: Boolean
                ) {
                    // A restored player keeps its previous state, so style, video and listener are
                    // set up only on a fresh initialization.
                    if (!wasRestored) {
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                        youTubePlayer.loadVideo(intent.getStringExtra("video_id"))
                        if (intent.getBooleanExtra("fromHomeFragment", false)) {
                            myYouTubePlayer = youTubePlayer
                            myYouTubePlayer.setPlayerStateChangeListener(myPlayerStateChangeListener)
                        }
                    }
                }

                override fun onInitializationFailure(
                    provider: YouTubePlayer.Provider,
                    result: YouTubeInitializationResult
                ) {
                    // Without a working player service there is nothing to show, so the screen
                    // closes.
                    finish()
                }
            }
        )

    }
}
