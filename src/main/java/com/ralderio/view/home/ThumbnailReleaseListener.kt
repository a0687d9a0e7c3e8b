/*
 * Releases the YouTube thumbnail loader once a thumbnail has loaded, so each loader serves one
 * successful load. On error it does nothing, and the loader stays held.
 */
package com.ralderio.view.home

import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView

class ThumbnailReleaseListener internal constructor(private val youTubeThumbnailLoader: YouTubeThumbnailLoader) : YouTubeThumbnailLoader.OnThumbnailLoadedListener {

    override fun onThumbnailLoaded(youTubeThumbnailView: YouTubeThumbnailView, videoId: String) {
        youTubeThumbnailLoader.release()
    }

    override fun onThumbnailError(youTubeThumbnailView: YouTubeThumbnailView, errorReason: YouTubeThumbnailLoader.ErrorReason) {
    }

}
