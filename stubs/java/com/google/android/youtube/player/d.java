package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player (not rebuilt here): the player. b(flag) adds a fullscreen flag,
 * a() reads the flags, a(flags) sets them, a(listener) sets the fullscreen listener, a(videoId)
 * cues a video.
 */
public interface d {

    void b(int flag);

    int a();

    void a(int flags);

    void a(a_2 listener);

    void a(String videoId);

    /** The fullscreen listener. */
    interface a_2 {
        void a(boolean fullscreen);
    }

    /** The initialisation listener. */
    interface b {
        void a(c provider, d player, boolean wasRestored);
    }

    /** What provides a player: a(key, listener) makes one and tells the listener. */
    interface c {
        void a(String developerKey, b listener);
    }
}
