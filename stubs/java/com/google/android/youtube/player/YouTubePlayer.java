package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player (not rebuilt here): the player, which keeps its fullscreen
 * control flags and fullscreen listener and cues a video.
 */
public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    void addFullscreenControlFlag(int flag);

    int getFullscreenControlFlags();

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void cueVideo(String videoId);

    /** The fullscreen listener. */
    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    /** The initialisation listener. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    /** What provides a player: initialize makes one and tells the listener. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
