package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube player (not rebuilt here): a view of a layout that provides a player,
 * which plays nothing and keeps the video it was told to cue.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private String cuedVideoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video that the player was last told to cue. */
    public String getCuedVideoId() {
        return cuedVideoId;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            int flags;
            OnFullscreenListener fullscreenListener;

            @Override
            public void addFullscreenControlFlag(int flag) {
                flags |= flag;
            }

            @Override
            public int getFullscreenControlFlags() {
                return flags;
            }

            @Override
            public void setFullscreenControlFlags(int newFlags) {
                flags = newFlags;
            }

            @Override
            public void setOnFullscreenListener(OnFullscreenListener listener) {
                fullscreenListener = listener;
            }

            @Override
            public void cueVideo(String videoId) {
                cuedVideoId = videoId;
            }
        }, false);
    }
}
