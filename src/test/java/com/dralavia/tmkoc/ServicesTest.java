/*
 * Robolectric tests of device registration and push notifications against the WebApiServer that
 * TestApi.start() returns. Registration is observed on the server through registered, which waits
 * until the server holds the device id with the expected tag. Notifications are read from the
 * shadow NotificationManager after the messaging service handles one intent.
 */
package com.dralavia.tmkoc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    Context app;
    WebApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApi.start();
        app = RuntimeEnvironment.getApplication();
    }

    Map<String, String> registered(String deviceId, String tag) throws InterruptedException {
        // Matching the tag as well as the id makes the wait end on the expected kind of call, add
        // or update, not on any record for the device.
        TestApi.idleUntil(() -> server.devices().containsKey(deviceId)
                && tag.equals(server.devices().get(deviceId).get("tag")));
        return server.devices().get(deviceId);
    }

    @Test
    public void theStartRegistersTheDevice() throws Exception {
        // Fixing ANDROID_ID gives the device a known key to look up on the server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-start");
        Robolectric.buildActivity(MainActivity.class).setup();
        // This runs main-looper work due within the next two seconds before waiting on the server.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        Map<String, String> device = registered("device-start", "add");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("token"));
        assertEquals("com.dralavia.tmkoc", device.get("package"));
        assertEquals("1", device.get("status"));
    }

    @Test
    public void aRefreshedTokenUpdatesTheDevice() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-refresh");
        // With notifications switched off, the update reports status 0, against 1 at the start.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        Map<String, String> device = registered("device-refresh", "update");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("token"));
        assertEquals("sampleaccount", device.get("account"));
        assertEquals("0", device.get("status"));
    }

    /**
     * Every push is read back as notification id 0, so each call returns the latest notification
     * posted under that id.
     */
    Notification push(String image, String buttonText) {
        Intent message = new Intent().putExtra("from", "news").putExtra("title", "New clip")
                .putExtra("message", "Watch it now").putExtra("image", image)
                .putExtra("b_t", buttonText).putExtra("b_link", "https://example.org/clip");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void aPushMessagePostsItsNotification() {
        Notification notification = push("http://apps.example/images/thumb_a.png", "Open");

        assertEquals("New clip", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch it now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.bigContentView);
        // An image plus a button text gives a custom big view, and tapping the notification sends
        // a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(notification.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void theButtonTextAndTheImageChooseTheNotificationStyle() {
        // An empty button text with an image gives the big-picture style, and a tap opens
        // MainActivity. A null button text also gives the picture.
        Notification picture = push("http://apps.example/images/thumb_a.png", "");
        assertNull(picture.bigContentView);
        assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(picture.contentIntent).getSavedIntent().getComponent().getClassName());

        Notification noButton = push("http://apps.example/images/thumb_a.png", null);
        assertNotNull(noButton.extras.getParcelable(Notification.EXTRA_PICTURE));

        // An image that fails to load gives a plain notification with neither picture nor big
        // view, and it opens MainActivity even though a button text is set.
        Notification plain = push("http://apps.example/images/missing.png", "Open");
        assertNull(plain.bigContentView);
        assertNull(plain.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
