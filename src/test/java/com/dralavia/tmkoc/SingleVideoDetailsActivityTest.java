/*
 * Robolectric tests of the clip details screen and the player it leads to. setUp stores a selected
 * clip, 4002 of category 40, in PrefsStore as a row tap would. open starts the details with
 * fetch_id 40 and waits for the related list's adapter. Tests then tap views and read the started
 * intents, PrefsStore and the player view.
 */
package com.dralavia.tmkoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SingleVideoDetailsActivityTest {

    Context app;

    @Before
    public void setUp() throws Exception {
        TestApi.start();
        app = RuntimeEnvironment.getApplication();
        PrefsStore store = new PrefsStore(app);
        store.setId("4002");
        store.setProfileImage("http://apps.example/images/thumb_a.png");
        store.setVideoId("v4002");
    }

    SingleVideoDetailsActivity open() throws InterruptedException {
        Intent intent = new Intent(app, SingleVideoDetailsActivity.class).putExtra("fetch_id", "40");
        SingleVideoDetailsActivity activity = Robolectric.buildActivity(SingleVideoDetailsActivity.class, intent).setup().get();
        TestApi.idleUntil(() -> activity.relatedList.getAdapter() != null);
        return activity;
    }

    @Test
    public void detailsListRelatedClipsAndATapReopensWithTheChosenOne() throws Exception {
        // clickCount is static, so it is reset to make the fifth-tap count start from zero
        // whatever ran earlier.
        SingleVideoDetailsActivity.clickCount = 0;
        SingleVideoDetailsActivity activity = open();
        ListView related = activity.relatedList;
        // Category 40 has 23 clips. The related list leaves out the current clip, 4002, giving 22
        // entries, with 4001 followed by 4003.
        assertEquals(22, related.getCount());
        assertEquals("4001", ((VideoItem) related.getItemAtPosition(0)).getId());
        assertEquals("4003", ((VideoItem) related.getItemAtPosition(1)).getId());

        // A related tap replaces this screen: it finishes, reopens the details on the same
        // category and stores the tapped clip's videoId.
        related.performItemClick(related.getAdapter().getView(1, null, related), 1, 1);
        assertTrue(activity.isFinishing());
        Intent reopened = TestApi.nextStarted();
        assertEquals(SingleVideoDetailsActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("40", reopened.getStringExtra("fetch_id"));
        assertEquals("v4003", new PrefsStore(app).getVideoId());

        // The ad is still loaded before each of taps two to five. Only the fifth tap, counted
        // across screens by the static clickCount, shows it.
        for (int tap = 2; tap <= 5; tap++) {
            assertTrue(MyApplication.interstitialAd.isLoaded());
            related = open().relatedList;
            related.performItemClick(related.getAdapter().getView(1, null, related), 1, 1);
        }
        assertFalse("every fifth tap offers the interstitial", MyApplication.interstitialAd.isLoaded());
    }

    @Test
    public void rateOpensTheStorePageAndBackFinishes() throws Exception {
        SingleVideoDetailsActivity activity = open();

        activity.findViewById(R.id.img_rate_app).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dralavia.tmkoc", TestApi.nextStarted().getDataString());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playCuesTheStoredVideoAndFullscreenResizesThePlayer() throws Exception {
        SingleVideoDetailsActivity details = open();
        // The thumbnail tap starts an intent carrying the stored videoId. The play text's intent
        // is then given to VideoPlayerActivity, which must cue that same id.
        details.findViewById(R.id.img_profile).performClick();
        assertEquals("v4002", TestApi.nextStarted().getStringExtra("video_id"));
        details.findViewById(R.id.txt_play).performClick();
        Intent play = TestApi.nextStarted();

        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoPlayerActivity player = controller.get();
        YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
        assertEquals("v4002", view.getCuedVideoId());

        // Fullscreen makes the player fill the screen in both directions.
        player.onFullscreen(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, params.height);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, params.width);

        // Leaving fullscreen and turning to landscape gives a wrap-content height with weight 1.
        // The params object read before is the same one, so it shows the values set on it
        // afterwards.
        player.onFullscreen(false);
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(1f, params.weight, 0f);
    }
}
