/*
 * Checks the round trip of PrefsStore's favourites: they are absent until something is saved, they
 * are removed by list index, and a new store reads back every VideoItem field.
 */
package com.dralavia.tmkoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void favouritesAreNullUntilSavedThenAddedAndRemovedByIndexThroughJson() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore store = new PrefsStore(app);
        assertNull(store.getFavorites(app));
        // Removing index 0 with nothing saved must neither throw nor create an empty list.
        store.removeFavorite(app, 0);
        assertNull(store.getFavorites(app));

        store.addFavorite(app, new VideoItem("4001", "First", "One", "http://apps.example/images/thumb_a.png", "v4001"));
        store.addFavorite(app, new VideoItem("4002", "Second", "Two", "http://apps.example/images/thumb_b.png", "v4002"));
        // Index 0 is the first clip added, so the second one, 4002, is what remains.
        store.removeFavorite(app, 0);

        // A fresh PrefsStore reads from storage, so the fields below show the data was persisted,
        // not just kept in memory.
        ArrayList<VideoItem> favorites = new PrefsStore(app).getFavorites(app);
        assertEquals(1, favorites.size());
        VideoItem kept = favorites.get(0);
        assertEquals("4002", kept.getId());
        assertEquals("Second", kept.getTitle());
        assertEquals("Two", kept.getDescription());
        assertEquals("http://apps.example/images/thumb_b.png", kept.getThumbnail());
        assertEquals("v4002", kept.getVideoId());
    }
}
