package com.dralavia.tmkoc;

import android.app.Activity;

import com.google.android.youtube.player.d;

/**
 * The base of the player screen: the player's initialisation listener, with the view that
 * provides the player.
 */
public abstract class BaseYouTubeActivity extends Activity implements d.b {

    protected abstract d.c getYouTubePlayerProvider();
}
