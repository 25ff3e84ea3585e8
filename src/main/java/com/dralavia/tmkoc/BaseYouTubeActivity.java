package com.dralavia.tmkoc;

import android.app.Activity;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * The base of the player screen: the player's initialisation listener, with the view that
 * provides the player.
 */
public abstract class BaseYouTubeActivity extends Activity implements YouTubePlayer.OnInitializedListener {

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
