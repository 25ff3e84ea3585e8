package android.support.v4.b;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * The app's names for the notification builder (d) and the big-picture style (b): hand on to
 * support-compat 28.0.0. d's setters return a d, so the app's chains end in one.
 */
public class an {

    public static class d extends NotificationCompat.Builder {

        public d(Context context) {
            super(context);
        }

        @Override
        public d setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        @Override
        public d setLargeIcon(Bitmap icon) {
            super.setLargeIcon(icon);
            return this;
        }

        @Override
        public d setContentTitle(CharSequence title) {
            super.setContentTitle(title);
            return this;
        }

        @Override
        public d setContentText(CharSequence text) {
            super.setContentText(text);
            return this;
        }

        @Override
        public d setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }

        @Override
        public d setSound(Uri sound) {
            super.setSound(sound);
            return this;
        }

        @Override
        public d setContentIntent(PendingIntent intent) {
            super.setContentIntent(intent);
            return this;
        }

        @Override
        public d setCustomBigContentView(RemoteViews views) {
            super.setCustomBigContentView(views);
            return this;
        }

        @Override
        public d setStyle(NotificationCompat.Style style) {
            super.setStyle(style);
            return this;
        }
    }

    public static class b extends NotificationCompat.BigPictureStyle {

        public b a(CharSequence summary) {
            setSummaryText(summary);
            return this;
        }

        public b a(Bitmap picture) {
            bigPicture(picture);
            return this;
        }
    }
}
