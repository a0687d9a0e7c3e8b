// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayerView). Plain: the
// YouTube service is missing, so initialize() reports SERVICE_MISSING (on the main thread, a moment later, as the
// failed service binding would) and the view shows nothing. The delay also keeps a caller that initialises again
// from its failure callback from spinning the main looper.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class YouTubePlayerView extends ViewGroup implements YouTubePlayer.Provider {
    static final long SERVICE_BIND_MILLIS = 100;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING),
                SERVICE_BIND_MILLIS);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
