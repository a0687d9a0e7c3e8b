// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeThumbnailView). Plain: the
// YouTube service is missing, so initialize() reports SERVICE_MISSING (on the main thread, a moment later) and the
// image stays empty.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING),
                YouTubePlayerView.SERVICE_BIND_MILLIS);
    }
}
