// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeInitializationResult).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** The YouTube service the views bind to is not on this device: what every initialisation here reports. */
    SERVICE_MISSING
}
