package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube player (not rebuilt here): a view of a layout that provides a player,
 * which plays nothing and keeps the video it was told to cue.
 */
public class YouTubePlayerView extends FrameLayout implements d.c {

    private String cuedVideoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video that the player was last told to cue. */
    public String getCuedVideoId() {
        return cuedVideoId;
    }

    @Override
    public void a(String developerKey, d.b listener) {
        listener.a(this, new d() {
            int flags;
            d.a_2 fullscreenListener;

            @Override
            public void b(int flag) {
                flags |= flag;
            }

            @Override
            public int a() {
                return flags;
            }

            @Override
            public void a(int newFlags) {
                flags = newFlags;
            }

            @Override
            public void a(d.a_2 listener) {
                fullscreenListener = listener;
            }

            @Override
            public void a(String videoId) {
                cuedVideoId = videoId;
            }
        }, false);
    }
}
