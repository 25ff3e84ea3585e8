/*
 * Reports a refreshed Firebase token to a remote endpoint along with the device's ANDROID_ID, the
 * package name and whether notifications are enabled. onTokenRefresh gathers these values, then
 * hands them to sendTokenToServer on the main thread. sendTokenToServer issues a GET with loopj's
 * AsyncHttpClient and only logs the outcome.
 */
package com.dralavia.tmkoc;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.e("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);


        final String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.e("AndroidBash", "android_id : " + deviceId);


        // Read at refresh time; it is sent as status "1" when this app's notifications are enabled
        // and "0" otherwise.
        final boolean isEnabled =  NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();

        // Posted to the main looper so the client and its JsonHttpResponseHandler are built on a
        // thread that has a Looper to deliver callbacks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                
            if (isEnabled) {
                sendTokenToServer(refreshedToken, deviceId, "1");
            } else {
                sendTokenToServer(refreshedToken, deviceId, "0");
            }
            }
        });

    }

    /**
     * All values go in the query string of a GET: tag "update", the token, deviceID, package, a
     * fixed account value and status. Nothing here retries the request, and a failure is only
     * logged.
     */
    private void sendTokenToServer(String token, String deviceId, String status) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tag", "update");
        params.put("token", token);
        params.put("deviceID", deviceId);
        params.put("package", getPackageName());
        params.put("account", "sampleaccount");
        params.put("status", status);

        Log.e("MyFirebaseIIDService", "URL:https://api.example/android_app/ads/user.php?" + params);


        client.get(this, "https://api.example/android_app/ads/user.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    Log.e("MyFirebaseIIDService", "onSuccess--====>" + response);

                    // A response without a "status" key throws here and is logged by the catch.
                    JSONObject json = new JSONObject("" + response);

                    String status = json.getString("status");

                    if (status.equals("200")) {

                    } else {

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("MyFirebaseIIDService", "Exception error : " + e.getMessage());
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("MyFirebaseIIDService", "" + throwable);
            }

        });

    }

}
