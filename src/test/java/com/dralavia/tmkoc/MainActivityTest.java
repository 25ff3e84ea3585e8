/*
 * Robolectric tests of the home screen against the web API that TestApi.start() runs before each
 * test. Most tests go through startLoaded, which builds MainActivity and waits until the third
 * comedy row has rows and the apps grid has an adapter. They then drive views by clicks and read
 * the outcome from started intents, PrefsStore and the adapters. PrefsStore is created anew for
 * each check, so assertions read what was persisted rather than one object's memory.
 */
package com.dralavia.tmkoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Context app;

    @Before
    public void setUp() throws Exception {
        TestApi.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Both conditions are needed, because tests read the third row and the apps grid, and either
     * may still be empty right after setup().
     */
    MainActivity startLoaded() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.idleUntil(() -> activity.comedyList3.getChildCount() > 0 && activity.appsGrid.getAdapter() != null);
        return activity;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void homeRowsLoadFromTheApi() throws Exception {
        MainActivity activity = startLoaded();

        // Clip titles read "Clip <category>-<index>", so these first titles show that rows one to
        // three hold categories 40, 41 and 42.
        assertEquals("Clip 40-1 Morning chaos", title(activity.comedyList1.getChildAt(0)));
        assertEquals("Clip 41-1 Dance practice", title(activity.comedyList2.getChildAt(0)));
        assertEquals("Clip 42-1 Train journey", title(activity.comedyList3.getChildAt(0)));
        assertEquals(10, activity.comedyVideos1.size());
        assertEquals(4, activity.comedyVideos2.size());
        // The shared progress dialog must be closed once the rows have loaded.
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void rowTapStoresTheClipAndOpensItsDetails() throws Exception {
        MainActivity activity = startLoaded();

        // This is the second clip of row two. Ids read as category then index, so the tap stores
        // id 4102 and passes its category, 41, as fetch_id.
        activity.comedyList2.getChildAt(1).performClick();

        Intent details = TestApi.nextStarted();
        assertEquals(SingleVideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("41", details.getStringExtra("fetch_id"));
        PrefsStore store = new PrefsStore(app);
        assertEquals("4102", store.getId());
        assertEquals("v4102", store.getVideoId());
        assertEquals("http://apps.example/images/thumb_b.png", store.getProfileImage());
    }

    @Test
    public void favouritesAreAddedListedOpenedAndRemoved() throws Exception {
        MainActivity activity = startLoaded();
        RecyclerView row = activity.comedyList1;

        // Hearts toggle. The first tap on clip 40-2 saves it, and the favourites list, built from
        // PrefsStore, then shows that one clip.
        row.getChildAt(1).findViewById(R.id.img_favorite).performClick();
        TestApi.idle();
        ArrayList<VideoItem> saved = new PrefsStore(app).getFavorites(app);
        assertEquals("v4002", saved.get(0).getVideoId());

        ListView favourites = activity.favoriteListView;
        assertEquals(1, favourites.getAdapter().getCount());
        View item = favourites.getAdapter().getView(0, null, favourites);
        assertEquals("Clip 40-2 Lost keys", title(item));

        favourites.performItemClick(item, 0, 0);
        Intent details = TestApi.nextStarted();
        assertEquals(SingleVideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("4002", new PrefsStore(app).getId());

        // Tapping the heart inside the favourites list removes the entry from both the store and
        // the list's adapter at once, with no idling needed.
        item.findViewById(R.id.img_favorite).performClick();
        assertEquals(0, new PrefsStore(app).getFavorites(app).size());
        assertEquals(0, favourites.getAdapter().getCount());

        // After the looper runs, the home row shows the white heart again. Two more taps add the
        // clip and then remove it, leaving the store empty.
        TestApi.idle();
        ImageView heart = row.getChildAt(1).findViewById(R.id.img_favorite);
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        row.getChildAt(1).findViewById(R.id.img_favorite).performClick();
        TestApi.idle();
        row.getChildAt(1).findViewById(R.id.img_favorite).performClick();
        assertEquals(0, new PrefsStore(app).getFavorites(app).size());
    }

    @Test
    public void aFavouriteCanBeRemovedWhenTheRowsFailedToLoad() throws Exception {
        new PrefsStore(app).addFavorite(app, new VideoItem("4002", "Clip 40-2 Lost keys", "d", "i", "v4002"));
        // Pointing the static apiUrl at a path the API does not serve makes the home rows fail.
        // The finally block restores it, since the static field would otherwise carry that address
        // into later tests in the same process.
        String api = AppUtils.apiUrl;
        AppUtils.apiUrl = api.replace("api.php", "gone.php");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView favourites = activity.favoriteListView;
            // No wait is needed: the favourites list has its stored entry even though the rows
            // never loaded, and removal must work in that state.
            favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.img_favorite).performClick();

            assertEquals(0, new PrefsStore(app).getFavorites(app).size());
            assertEquals(0, favourites.getAdapter().getCount());
        } finally {
            AppUtils.apiUrl = api;
        }
    }

    @Test
    public void tabsSwitchTheViewsAndEveryFifthOffersTheInterstitial() throws Exception {
        MainActivity activity = startLoaded();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        assertTrue(MyApplication.interstitialAd.isLoaded());

        // Each setSelectedItemId counts as a tab switch. The fifth switch here, back to music, is
        // the one that shows and so consumes the interstitial, which is why it is still loaded
        // after four.
        tabs.setSelectedItemId(R.id.action_schedules);
        assertEquals(R.id.action_schedules, tabs.getSelectedItemId());
        assertEquals(View.VISIBLE, activity.gridAdsLayout.getVisibility());
        assertEquals(View.GONE, activity.mainListsLayout.getVisibility());
        tabs.setSelectedItemId(R.id.action_favorites);
        assertEquals(R.id.action_favorites, tabs.getSelectedItemId());
        assertEquals(View.VISIBLE, activity.favoriteListLayout.getVisibility());
        assertEquals(View.GONE, activity.gridAdsLayout.getVisibility());
        tabs.setSelectedItemId(R.id.action_music);
        assertEquals(View.VISIBLE, activity.mainListsLayout.getVisibility());
        assertEquals(View.GONE, activity.favoriteListLayout.getVisibility());
        tabs.setSelectedItemId(R.id.action_schedules);
        assertTrue(MyApplication.interstitialAd.isLoaded());

        tabs.setSelectedItemId(R.id.action_music);
        assertFalse(MyApplication.interstitialAd.isLoaded());
    }

    @Test
    public void appsGridLeavesInstalledAppsOutAndOpensTheStorePage() throws Exception {
        // Installing com.example.recipes in the shadow package manager makes that app count as
        // installed, so the grid lists two apps with Puzzle Box second.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.recipes";
        shadowOf(app.getPackageManager()).installPackage(installed);
        MainActivity activity = startLoaded();

        GridView grid = activity.appsGrid;
        assertEquals(2, grid.getAdapter().getCount());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("Puzzle Box", ((TextView) second.findViewById(R.id.txt_app_name)).getText().toString());

        second.findViewById(R.id.lay_main).performClick();
        Intent store = TestApi.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a VIEW on the details page for the package com.example.puzzle.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzle", store.getDataString());
    }

    @Test
    public void menuRatesAndSharesTheApp() throws Exception {
        MainActivity activity = startLoaded();

        // Rate opens the store page for this app's own package. Share wraps a text ending in that
        // page's id inside a chooser intent.
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertEquals("https://play.google.com/store/apps/details?id=com.dralavia.tmkoc", TestApi.nextStarted().getDataString());

        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent chooser = TestApi.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dralavia.tmkoc"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity activity = startLoaded();

        // The first back press is answered No, which only dismisses the dialog; the second is
        // answered Yes, which finishes the activity. Idling lets the click handling run before
        // each check.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApi.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsLoadAndTheInterstitialReloadsAfterItCloses() throws Exception {
        MainActivity activity = startLoaded();
        assertEquals(View.VISIBLE, activity.bannerAdView.getVisibility());
        assertEquals(View.VISIBLE, activity.nativeAdView.getVisibility());
        assertEquals(View.VISIBLE, activity.nativeLayout2.getVisibility());

        assertTrue(MyApplication.interstitialAd.isLoaded());

        // Opening the first see-all list passes category 40 and uses up the loaded interstitial.
        // The ad then reads unloaded until its reload completes, and the wait allows for that.
        activity.findViewById(R.id.btn_see_list_1).performClick();
        assertEquals("40", TestApi.nextStarted().getStringExtra("fetch_id"));
        assertFalse(MyApplication.interstitialAd.isLoaded());
        TestApi.idleUntil(() -> MyApplication.interstitialAd.isLoaded());
        assertTrue(MyApplication.interstitialAd.isLoaded());
    }

    @Test
    public void withoutNetworkTheStartShowsAConnectionError() throws Exception {
        // A null active network is how the shadow connectivity manager reports no connection. The
        // wait on the third row's adapter gives the start time to reach the error dialog whose
        // title is checked.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.idleUntil(() -> activity.comedyList3.getAdapter() != null);

        assertEquals("Connection Error!!!", shadowOf(ShadowDialog.getShownDialogs().get(0)).getTitle());
    }
}
