/*
 * Turns each incoming FCM data message into a system notification. onMessageReceived reads the
 * title, message, image, b_t and b_link keys and downloads the image with downloadBitmap, then
 * calls showNotification. showNotification picks one of three layouts: a custom big view whose tap
 * opens b_link, a big-picture style, or a plain one; the last two open MainActivity. Every
 * notification uses id 0, so a new one replaces the one before.
 */
package com.dralavia.tmkoc;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Holds the bitmap of the latest message; each onMessageReceived overwrites it.
     */
    Bitmap notificationImage;

    /**
     * The layout depends only on buttonText and image. Text plus image gives the custom view,
     * empty text plus image gives the big picture, and anything else gives the plain layout.
     * Example: b_t "Open" with an image that failed to download falls to the plain branch, and the
     * link is not used.
     */
    private void showNotification(String title, String msg, Bitmap image, String buttonText, String url) {

        if (!TextUtils.isEmpty(buttonText) && image != null) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(url));

            // With FLAG_ONE_SHOT, this pending intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, browserIntent, PendingIntent.FLAG_ONE_SHOT);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // remoteViews is filled below, after the builder is given it but before build() and
            // notify(), so the posted notification carries those texts and images.
            RemoteViews remoteViews = new RemoteViews(getPackageName(),
                    R.layout.notification_layout);

            final NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(msg)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setCustomBigContentView(remoteViews);


            remoteViews.setImageViewResource(R.id.img_icon, R.drawable.ic_launcher);
            remoteViews.setImageViewBitmap(R.id.img_large, image);
            remoteViews.setTextViewText(R.id.txt_title, title);
            remoteViews.setTextViewText(R.id.txt_decs, msg);
            // btn_right only shows buttonText; no click intent is set on it, so the tap action is
            // the notification's content intent.
            remoteViews.setTextViewText(R.id.btn_right, buttonText);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0 /* ID of notification */, mBuilder.build());

        } else {

            if (TextUtils.isEmpty(buttonText) && image != null) {

                Intent intent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
                // activities above it instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

                Bitmap mIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);


                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(mIcon)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(msg).bigPicture(image))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

            } else {

                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

                Bitmap mIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);


                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(mIcon)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

            }


        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Values come only from the data payload, and a missing key gives null. The notification
        // payload is logged above but not shown by this code.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String imageUrl = remoteMessage.getData().get("image");
        // "b_t" becomes buttonText, and an empty or missing value selects the non-button layouts.
        String buttonText = remoteMessage.getData().get("b_t");
        String url = remoteMessage.getData().get("b_link");

        // downloadBitmap blocks until the image is fetched or the download fails, so the
        // notification is posted only after that.
        notificationImage = downloadBitmap(imageUrl);

        showNotification(title, message, notificationImage, buttonText, url);
    }


    /**
     * Returns null on any failure, including a null or malformed URL. The stream is closed after
     * decoding, and the connection is let go either way.
     */
    public Bitmap downloadBitmap(String url) {

        Bitmap mBitmap = null;
        HttpURLConnection con = null;

        try {

            URL aURL = new URL(url);
            con = (HttpURLConnection) aURL.openConnection();
            con.setDoInput(true);
            con.connect();

            InputStream is = con.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, and
            // showNotification then skips both picture layouts.
            mBitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return mBitmap;
    }


}
