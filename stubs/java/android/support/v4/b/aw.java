package android.support.v4.b;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * The app's name for the notification manager: hands on to support-compat 28.0.0.
 */
public class aw {

    private final NotificationManagerCompat manager;

    private aw(NotificationManagerCompat manager) {
        this.manager = manager;
    }

    public static aw a(Context context) {
        return new aw(NotificationManagerCompat.from(context));
    }

    /** Whether the user lets this app post notifications. */
    public boolean a() {
        return manager.areNotificationsEnabled();
    }
}
