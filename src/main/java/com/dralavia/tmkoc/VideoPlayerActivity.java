/*
 * Plays one YouTube video whose id arrives in the video_id extra, resizing the player view between
 * fullscreen and normal layouts. onCreate sets the layout and starts player initialization. Once
 * the player is ready, it cues the video and reports fullscreen changes, which rerun updateLayout,
 * as configuration changes also do.
 */
package com.dralavia.tmkoc;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoPlayerActivity extends BaseYouTubeActivity implements YouTubePlayer.OnFullscreenListener {

    YouTubePlayerView playerView;
    String videoId = "";
    private YouTubePlayer player;
    private boolean fullscreen;

    private void initPlayer() {
        // An intent without the extra leaves videoId null, replacing the empty default.
        videoId = getIntent().getStringExtra("video_id");

        playerView = findViewById(R.id.youtube_player_view);
        playerView.initialize(AppUtils.developerKey, this);
        updateLayout();
    }

    private void updateLayout() {
        LinearLayout.LayoutParams playerParams =
                (LinearLayout.LayoutParams) playerView.getLayoutParams();

        // Fullscreen fills the parent in both directions. Otherwise the height wraps its content,
        // with weight 1 in landscape so the player can take free space in its LinearLayout, and
        // weight 0 in portrait.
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
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        // FULLSCREEN_FLAG_CUSTOM_LAYOUT leaves the layout change to this activity, which
        // onFullscreen performs through updateLayout.
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        youTubePlayer.setOnFullscreenListener(this);
        youTubePlayer.setFullscreenControlFlags(youTubePlayer.getFullscreenControlFlags());
        // A restored player already has its video, so cueing is skipped; cueVideo loads the video
        // without starting playback.
        if (!wasRestored) {
            youTubePlayer.cueVideo(videoId);
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
        updateLayout();
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        initPlayer();

    }
}
