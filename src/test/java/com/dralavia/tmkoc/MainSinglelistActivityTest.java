/*
 * Robolectric tests of the single-category list opened with a fetch_id extra, run against the
 * TestApi server started before each test. open only builds the activity, for cases that must not
 * wait for rows, while openLoaded also waits until the list has an adapter. Paging, favourite
 * marks, navigation and a failed answer are each checked through the ListView and the started
 * intents.
 */
package com.dralavia.tmkoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSinglelistActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApi.start();
    }

    MainSinglelistActivity open(String fetchId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSinglelistActivity.class);
        intent.putExtra("fetch_id", fetchId);
        return Robolectric.buildActivity(MainSinglelistActivity.class, intent).setup().get();
    }

    MainSinglelistActivity openLoaded(String fetchId) throws InterruptedException {
        MainSinglelistActivity activity = open(fetchId);
        TestApi.idleUntil(() -> activity.videoList.getAdapter() != null);
        return activity;
    }

    @Test
    public void scrollingPagesThroughTheCategoryUntilItsLastPage() throws Exception {
        MainSinglelistActivity activity = openLoaded("40");
        ListView list = activity.videoList;
        // Selecting position 9 brings the list near its end and triggers further loading. Category
        // 40 holds 23 clips, so the wait for more than 20 rows ends at 23, with Clip 40-23 last.
        list.setSelection(9);
        TestApi.idleUntil(() -> list.getCount() > 20);
        assertEquals(23, list.getCount());
        assertEquals("Clip 40-23 Lucky draw", ((VideoItem) list.getItemAtPosition(22)).getTitle());

        // At the last row nothing more is fetched: after a further wait the count must still be 23
        // and no progress dialog may be left open.
        list.setSelection(22);
        TestApi.idleUntil(() -> list.getCount() > 23, 20);
        assertEquals(23, list.getCount());
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void aCategoryOfOnePageShowsItsRowsAndTheirFavouriteMarks() throws Exception {
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        // The heart is chosen by videoId alone, so saving v4102 marks the second row of category
        // 41 red and leaves the first row white.
        store.addFavorite(RuntimeEnvironment.getApplication(), new VideoItem("4102", "t", "d", "i", "v4102"));
        MainSinglelistActivity activity = openLoaded("41");

        assertEquals(4, activity.videoList.getCount());
        View second = activity.videoList.getAdapter().getView(1, null, activity.videoList);
        assertEquals("Clip 41-2 Song rehearsal", ((TextView) second.findViewById(R.id.txt_title)).getText().toString());
        ImageView mark = second.findViewById(R.id.img_favorite);
        assertEquals(R.drawable.ic_favorite_red, shadowOf(mark.getDrawable()).getCreatedFromResId());
        View first = activity.videoList.getAdapter().getView(0, null, activity.videoList);
        mark = first.findViewById(R.id.img_favorite);
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOpensDetailsAndBackAndRateNavigate() throws Exception {
        MainSinglelistActivity activity = openLoaded("42");

        ListView list = activity.videoList;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent details = TestApi.nextStarted();
        assertEquals(SingleVideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent's fetch_id may be any of the three home categories, not only 42. The
        // stored id 4202 is what pins down the tapped clip.
        assertTrue(Arrays.asList("40", "41", "42").contains(details.getStringExtra("fetch_id")));
        assertEquals("4202", new PrefsStore(activity).getId());

        // The back key and the back image both start MainActivity rather than only finishing.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestApi.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(MainActivity.class.getName(), TestApi.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.img_rate_app).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dralavia.tmkoc", TestApi.nextStarted().getDataString());
    }

    @Test
    public void aFailedAnswerDismissesTheProgressAndListsNothing() throws Exception {
        // Category 99 gets a failed answer, so the test waits for the progress dialog to have been
        // dismissed instead of for an adapter, which is never set.
        MainSinglelistActivity activity = open("99");
        TestApi.idleUntil(() -> shadowOf(AppUtils.progressDialog).hasBeenDismissed());

        assertFalse(AppUtils.progressDialog.isShowing());
        assertNull(activity.videoList.getAdapter());
    }
}
