// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeThumbnailLoader). No loader
// is ever handed out here (thumbnail views fail to initialise), so only the types the app uses are declared.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView thumbnail, String videoId);

        void onThumbnailError(YouTubeThumbnailView thumbnail, ErrorReason reason);
    }

    enum ErrorReason {
    }
}
