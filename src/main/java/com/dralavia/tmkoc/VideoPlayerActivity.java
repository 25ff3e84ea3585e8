package com.dralavia.tmkoc;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the video passed as the "video_id" extra. The player is resized when fullscreen or
 * orientation changes.
 */
public class VideoPlayerActivity extends BaseYouTubeActivity implements com.google.android.youtube.player.d.a_2 {

    YouTubePlayerView playerView;
    String videoId = "";
    private com.google.android.youtube.player.d player;
    private boolean fullscreen;

    private void initPlayer() {
        videoId = getIntent().getStringExtra("video_id");

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        playerView.a(AppUtils.developerKey, this);
        // Called right away so the first layout matches the current orientation.
        updateLayout();
    }

    /**
     * Fullscreen fills both dimensions. Otherwise the height wraps content, and the weight is 1 in
     * landscape and 0 in portrait.
     */
    private void updateLayout() {
        LinearLayout.LayoutParams playerParams =
                (LinearLayout.LayoutParams) playerView.getLayoutParams();

        if (fullscreen) {
            playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                playerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                playerParams.weight = 1;
            } else {
                playerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                playerParams.weight = 0;
            }
        }
    }

    @Override
    public void a(com.google.android.youtube.player.d.c provider, com.google.android.youtube.player.d youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        youTubePlayer.b(8);
        youTubePlayer.a(this);
        youTubePlayer.a(youTubePlayer.a());
        // The video is loaded only on a fresh start. A restored player keeps the state it had.
        if (!wasRestored) {
            youTubePlayer.a(videoId);
        }
    }

    @Override
    public void a(boolean isFullscreen) {
        fullscreen = isFullscreen;
        updateLayout();
    }

    @Override
    protected com.google.android.youtube.player.d.c getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed on rotation because the non-fullscreen params depend on orientation.
        updateLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        initPlayer();

    }
}
