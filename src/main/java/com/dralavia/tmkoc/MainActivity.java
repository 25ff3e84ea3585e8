/*
 * Home screen of a video app: it fetches three video lists from AppUtils.apiUrl one after another
 * (ids 40, 41, 42) into horizontal RecyclerViews, fills a grid with listed apps that are not
 * installed, and registers the device for push messages. A bottom navigation bar switches between
 * the lists, the favorites list and the app grid. Favorites are kept through PrefsStore and
 * mirrored in the favoriteVideos field, which both inner adapters read and change, so a toggle in
 * one view is reflected in the other. Tapping an item opens a detail or full-list screen and then
 * shows MyApplication's interstitial ad if one is loaded. Banner and native ads are reloaded on
 * every resume.
 */
package com.dralavia.tmkoc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the three "see list" buttons, which are routed through onClick
 * by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; the loaders, adapters and registerDevice all read it, so
     * it must be assigned before any of them run.
     */
    Context appContext;
    /**
     * Holds both the saved favorites and the fields of the item chosen for the detail screen.
     */
    PrefsStore favoriteStore;
    RecyclerView comedyList1, comedyList2, comedyList3;
    TextView seeListButton1, seeListButton2, seeListButton3;
    ListView favoriteListView;
    GridView appsGrid;
    LinearLayout mainListsLayout, gridAdsLayout, favoriteListLayout, nativeLayout1, nativeLayout2;
    /**
     * Each list holds the parsed items for one fetch id and is shared by reference with that
     * list's MainListAdapter, so clearing and refilling it changes what the adapter shows.
     */
    ArrayList<VideoItem> comedyVideos1 = new ArrayList<>();
    ArrayList<VideoItem> comedyVideos2 = new ArrayList<>();
    ArrayList<VideoItem> comedyVideos3 = new ArrayList<>();
    /**
     * Read directly by FavoriteListAdapter and MainListAdapter; loadFavorites replaces the
     * reference, so adapters must not keep their own copy of it.
     */
    ArrayList<VideoItem> favoriteVideos = new ArrayList<>();
    /**
     * Only appended to, never cleared here; loadAllApps is called once, from onCreate.
     */
    ArrayList<VideoItem> appItems = new ArrayList<>();
    /**
     * Reassigned by each of the three loaders, so after all of them succeed it refers to the
     * adapter of the third list.
     */
    MainListAdapter mainListAdapter;
    FavoriteListAdapter favoriteAdapter;
    AppListAdapter appGridAdapter;
    NativeExpressAdView nativeAdView, nativeAdView2;
    AdView bannerAdView;
    AdRequest adRequest;
    String logTag = "MainActivity";
    String fcmToken = "";
    /**
     * Counts bottom-navigation selections; every fifth selection may show an interstitial.
     */
    int tabSwitchCount = 0;

    /**
     * Same three fetch ids the list loaders request; a favorite carries no id of its own, so one
     * of these is picked at random when a favorite is opened.
     */
    String fetchIds[] = {"40", "41", "42"};

    /**
     * Subscribes to the "news" topic, then reports the current messaging token if one is already
     * available; otherwise it starts MyFirebaseInstanceIDService instead of reporting.
     */
    private void registerDevice() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        Log.d("AndroidBash", "Subscribed");
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        // getToken can return null before a token has been issued, so both null and empty skip the
        // report.
        if (fcmToken != null && !fcmToken.equals("")) {
            // The report runs 2000 ms later on the main thread and is dropped silently if the
            // device is offline at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isOnline()) {
                        Log.e("AndroidBash", "token : " + fcmToken);
                        String androidId = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        Log.e("AndroidBash", "android_id : " + androidId);
                        // The status sent is "1" when the user allows notifications for this app
                        // and "0" when they are blocked.
                        if (NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
                            sendDeviceInfo(fcmToken, androidId, "1");
                        } else {
                            sendDeviceInfo(fcmToken, androidId, "0");

                        }

                    }
                }
            }, 2000);
        } else {
            startService(new Intent(MainActivity.this, MyFirebaseInstanceIDService.class));

        }
    }

    /**
     * Copies the chosen item's id, thumbnail, title, description and video id into favoriteStore,
     * then starts SingleVideoDetailsActivity with the list's fetch id as an extra; pos must be a
     * valid index into videos.
     */
    private void openVideoDetails(int pos, ArrayList<VideoItem> videos, String id) {
        favoriteStore.setId(videos.get(pos).getId());
        favoriteStore.setProfileImage(videos.get(pos).getThumbnail());
        favoriteStore.setTitle(videos.get(pos).getTitle());
        favoriteStore.setDescription(videos.get(pos).getDescription());
        favoriteStore.setVideoId(videos.get(pos).getVideoId());
        Intent i = new Intent(MainActivity.this, SingleVideoDetailsActivity.class);
        i.putExtra("fetch_id", id);
        MainActivity.this.startActivity(i);
    }

    /**
     * Sends one GET with the token, device id, package name and notification status; the response
     * is only logged, and failures only produce a log line.
     */
    private void sendDeviceInfo(String token, String androidId, String user_status) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tag", "add");
        params.put("token", token);
        params.put("deviceID", androidId);
        params.put("package", getPackageName());
        params.put("account", "devstudio");
        params.put("status", user_status);

        Log.e(logTag, "URL:https://apps.example/android_app/ads/user.php" + "?" + params);
        client.get(MainActivity.this, "https://apps.example/android_app/ads/user.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() { // Called when all uri are serviced
                super.onFinish();
            }

            @Override
            public void onStart() { // Called when started
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {  // Called when request is failed
                super.onFailure(statusCode, headers, res, t);
                Log.e(logTag, "" + t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                try {
                    Log.e(logTag, "onSuccess--====>" + res);
                    JSONObject mainObj = new JSONObject(res + "");
                    if (mainObj.getString("status").equals("200")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

        });

    }

    /**
     * Returns true when the package manager knows the given package name, and false when the
     * lookup throws NameNotFoundException.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Called from onResume, so every return to this screen starts fresh banner and native ad loads
     * that all share one AdRequest.
     */
    private void initAds() {
        // Initializes the mobile ads SDK with the app id from resources before any ad view loads.
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));

        adRequest = new AdRequest.Builder().build();

        bannerAdView = findViewById(R.id.adView);
        // The listener set next decides visibility: the banner is shown when an ad loads and
        // removed from layout (GONE) when loading fails.
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
                Log.e(logTag, "banner loaded ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerAdView.setVisibility(View.GONE);
                Log.e(logTag, "banner failed to load : " + errorCode);
            }

        });

        // Each native ad sits in its own wrapper layout; on failure both the wrapper and the ad
        // view are set to GONE so no empty slot stays in the page.
        nativeLayout1 = findViewById(R.id.lay_native1);
        nativeAdView = findViewById(R.id.nativeAdView);
        nativeAdView.loadAd(adRequest);

        nativeAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(logTag, "native loaded");
                nativeLayout1.setVisibility(View.VISIBLE);
                nativeAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(logTag, "native failed to load: " + errorCode);
                nativeLayout1.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.GONE);
            }

        });

        nativeLayout2 = findViewById(R.id.lay_native2);
        nativeAdView2 = findViewById(R.id.nativeAdView2);
        nativeAdView2.loadAd(adRequest);

        nativeAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(logTag, "native loaded");
                nativeLayout2.setVisibility(View.VISIBLE);
                nativeAdView2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(logTag, "native failed to load: " + errorCode);
                nativeLayout2.setVisibility(View.GONE);
                nativeAdView2.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Returns true only when there is an active network and it reports being connected; with no
     * network at all, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Fetches page "0" of list "40" and fills comedyVideos1. Its onFinish starts loadComedyList2,
     * which in turn starts loadComedyList3, so the three requests run one after another rather
     * than in parallel.
     */
    private void loadComedyList1() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tag", "bhv");
        params.put("id", "40");
        params.put("p", "0");
        Log.e(logTag, "URL:" + AppUtils.apiUrl + "?" + params);
        // The library runs these callbacks in order: onStart, then onSuccess or onFailure, then
        // onFinish.
        client.get(MainActivity.this, AppUtils.apiUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() { // Called when all uri are serviced
                super.onFinish();
                if (AppUtils.progressDialog != null) {
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
                // Called from onFinish, which runs after both success and failure, so the second
                // list is requested even when this one fails.
                loadComedyList2();
            }

            @Override
            public void onStart() { // Called when started
                super.onStart();
                // Shows AppUtils's shared progress dialog; onFailure and onFinish each dismiss it
                // only if it is still showing, so a second dismissal does nothing.
                AppUtils.showProgressDialog(appContext);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {  // Called when request is failed
                super.onFailure(statusCode, headers, res, t);
                Log.e(logTag, "" + t);
                if (AppUtils.progressDialog != null) {
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                try {
                    Log.e(logTag, "onSuccess--====>" + res);
                    // The response object is turned back into text and parsed again, giving a
                    // separate JSONObject to read fields from.
                    JSONObject mainObj = new JSONObject(res + "");
                    // The value is not used, but getString throws when "status" is missing, so
                    // such a response goes to the catch block and the list is not shown.
                    mainObj.getString("status");
                    JSONArray dataArray = mainObj.getJSONArray("data");
                    // Cleared before filling so a repeated load replaces the items instead of
                    // adding to them; if a later item lacks a key, the items parsed so far stay in
                    // the list but no adapter is attached.
                    comedyVideos1.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        // Each array entry must have the keys "id", "title", "description",
                        // "thumbnil" and "vID"; a missing key throws and stops the loop.
                        comedyVideos1.add(new VideoItem(obj.getString("id"), obj.getString("title"), obj.getString("description"), obj.getString("thumbnil"), obj.getString("vID")));
                    }
                    // A new adapter is built on every successful load and given the shared list by
                    // reference, so favorite toggles that call notifyDataSetChanged redraw these
                    // same items.
                    mainListAdapter = new MainListAdapter(MainActivity.this, comedyVideos1, favoriteListView);
                    comedyList1.setAdapter(mainListAdapter);
                    // Horizontal layout with normal (not reversed) item order, so items scroll
                    // left to right.
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    comedyList1.setLayoutManager(horizontalLayoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

        });

    }

    /**
     * Same flow as loadComedyList1, but for list "41" into comedyVideos2; its onFinish starts
     * loadComedyList3.
     */
    private void loadComedyList2() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tag", "bhv");
        params.put("id", "41");
        params.put("p", "0");
        Log.e(logTag, "URL:" + AppUtils.apiUrl + "?" + params);
        client.get(MainActivity.this, AppUtils.apiUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() { // Called when all uri are serviced
                super.onFinish();
                if (AppUtils.progressDialog != null) {
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
                // Runs after both success and failure, so the third list is still requested when
                // this one fails.
                loadComedyList3();
            }

            @Override
            public void onStart() { // Called when started
                super.onStart();
                AppUtils.showProgressDialog(appContext);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {  // Called when request is failed
                super.onFailure(statusCode, headers, res, t);
                Log.e(logTag, "" + t);
                if (AppUtils.progressDialog != null) {
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                try {
                    Log.e(logTag, "onSuccess--====>" + res);
                    JSONObject mainObj = new JSONObject(res + "");
                    mainObj.getString("status");
                    JSONArray dataArray = mainObj.getJSONArray("data");
                    comedyVideos2.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        comedyVideos2.add(new VideoItem(obj.getString("id"), obj.getString("title"), obj.getString("description"), obj.getString("thumbnil"), obj.getString("vID")));
                    }
                    mainListAdapter = new MainListAdapter(MainActivity.this, comedyVideos2, favoriteListView);
                    comedyList2.setAdapter(mainListAdapter);
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    comedyList2.setLayoutManager(horizontalLayoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

        });

    }

    /**
     * Same flow as the other two loaders, but for list "42" into comedyVideos3; it is the last
     * step of the chain, so onFinish starts no further request.
     */
    private void loadComedyList3() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tag", "bhv");
        params.put("id", "42");
        params.put("p", "0");
        Log.e(logTag, "URL:" + AppUtils.apiUrl + "?" + params);
        client.get(MainActivity.this, AppUtils.apiUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() { // Called when all uri are serviced
                // Closes the progress dialog only if it is still showing.
                super.onFinish();
                if (AppUtils.progressDialog != null) {
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onStart() { // Called when started
                super.onStart();
                AppUtils.showProgressDialog(appContext);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {  // Called when request is failed
                super.onFailure(statusCode, headers, res, t);
                Log.e(logTag, "" + t);
                if (AppUtils.progressDialog != null) {
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                try {
                    Log.e(logTag, "onSuccess--====>" + res);
                    JSONObject mainObj = new JSONObject(res + "");
                    mainObj.getString("status");
                    JSONArray dataArray = mainObj.getJSONArray("data");
                    comedyVideos3.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        comedyVideos3.add(new VideoItem(obj.getString("id"), obj.getString("title"), obj.getString("description"), obj.getString("thumbnil"), obj.getString("vID")));
                    }
                    mainListAdapter = new MainListAdapter(MainActivity.this, comedyVideos3, favoriteListView);
                    comedyList3.setAdapter(mainListAdapter);
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    comedyList3.setLayoutManager(horizontalLayoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

        });

    }

    /**
     * Requests the app catalogue and shows, in appsGrid, only the entries whose package is not
     * installed on this device; the query string is part of the fixed URL and params is empty.
     */
    private void loadAllApps() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Log.e(logTag, "URL:http://apps.example/android_app/all/app.php?tag=devstudio&pid=com.devstudio.tmkoc" + "?" + params);
        client.get(MainActivity.this, "http://apps.example/android_app/all/app.php?tag=devstudio&pid=com.devstudio.tmkoc", params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() { // Called when all uri are serviced
                super.onFinish();
            }

            @Override
            public void onStart() { // Called when started
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {  // Called when request is failed
                super.onFailure(statusCode, headers, res, t);
                Log.e(logTag, "" + t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                try {
                    Log.e(logTag, "onSuccess--====>" + res);
                    JSONObject mainObj = new JSONObject(res + "");
                    // Entries are read only when "status" is "200"; otherwise an empty grid
                    // adapter is still attached below.
                    if (mainObj.getString("status").equals("200")) {
                        JSONArray dataArray = mainObj.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            // Filters on "package_name": for example, if the catalogue lists three
                            // apps and one of them is installed, two items reach the grid.
                            if (!isAppInstalled(obj.getString("package_name"))) {
                                appItems.add(new VideoItem(obj.getString("id"), obj.getString("name"), obj.getString("package_name"), obj.getString("link"), obj.getString("image"), obj.getString("live")));
                            }
                        }
                    }

                    // Runs whether or not the status check passed, so the grid always gets an
                    // adapter unless parsing throws first.
                    appGridAdapter = new AppListAdapter(MainActivity.this, appItems);
                    appsGrid.setAdapter(appGridAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

        });

    }

    /**
     * Reloads favorites from favoriteStore into the shared favoriteVideos field and attaches a new
     * FavoriteListAdapter; if getFavorites returns null, the field stays null and no adapter is
     * attached.
     */
    private void loadFavorites() {
        favoriteVideos = favoriteStore.getFavorites(appContext);
        // The first read only decides whether stored favorites exist; the list is then read again,
        // and that second result is what the adapter shows.
        if (favoriteVideos != null) {
            try {
                favoriteVideos.clear();
                favoriteVideos = favoriteStore.getFavorites(appContext);
                // The adapter reads favoriteVideos through the outer field on every call, so it
                // always reflects the latest reassignment.
                favoriteAdapter = new FavoriteListAdapter(MainActivity.this);
                favoriteListView.setAdapter(favoriteAdapter);
            } catch (NullPointerException e) {
                Log.e(logTag, "Exception : " + e.getMessage());
            }
        }

    }

    /**
     * Shows AppUtils's exit dialog instead of the default back behavior, which would finish the
     * activity at once.
     */
    @Override
    public void onBackPressed() {
        AppUtils.showExitDialog(appContext);
    }

    /**
     * Each "see list" button opens MainSinglelistActivity with the fetch id of the list next to it
     * (40, 41 or 42), the same ids the loaders request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_see_list_1:
                Intent i1 = new Intent(MainActivity.this, MainSinglelistActivity.class);
                i1.putExtra("fetch_id", "40");
                startActivity(i1);
                // The interstitial is shown only when MyApplication holds one that has finished
                // loading; otherwise the tap simply opens the list.
                if (MyApplication.interstitialAd != null) {
                    if (MyApplication.interstitialAd.isLoaded()) {
                        MyApplication.interstitialAd.show();
                    }
                }
                break;
            case R.id.btn_see_list_2:
                Intent i2 = new Intent(MainActivity.this, MainSinglelistActivity.class);
                i2.putExtra("fetch_id", "41");
                startActivity(i2);
                if (MyApplication.interstitialAd != null) {
                    if (MyApplication.interstitialAd.isLoaded()) {
                        MyApplication.interstitialAd.show();
                    }
                }
                break;
            case R.id.btn_see_list_3:
                Intent i3 = new Intent(MainActivity.this, MainSinglelistActivity.class);
                i3.putExtra("fetch_id", "42");
                startActivity(i3);
                if (MyApplication.interstitialAd != null) {
                    if (MyApplication.interstitialAd.isLoaded()) {
                        MyApplication.interstitialAd.show();
                    }
                }
                break;
        }
    }


    /**
     * Order matters here: appContext and favoriteStore are set before favorites and lists load,
     * because those loaders and the adapters read them; the item listeners are set after the first
     * load is started, since loading is asynchronous.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On API levels above Gingerbread, the main thread's StrictMode policy is set to permit
        // all operations.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // When offline, a small dialog with an OK button tells the user to check the connection;
        // onCreate still carries on and starts the requests.
        if (!isOnline()) {
            final Dialog dialog = new Dialog(this);
            dialog.setTitle("Connection Error!!!");
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(8, 8, 8, 8);

            TextView messageText = new TextView(this);
            messageText.setText("Please Check you internet connection...");
            messageText.setWidth(320);
            messageText.setPadding(8, 8, 8, 8);
            layout.addView(messageText);

            Button ok = new Button(this);
            ok.setText("OK");
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            layout.addView(ok);
            dialog.setContentView(layout);
            dialog.show();
        }

        // appContext is set only after the offline dialog, which therefore uses this instead.
        appContext = MainActivity.this;
        favoriteStore = new PrefsStore(MainActivity.this);
        // Called before the loaders, which use AppUtils's progress dialog and apiUrl.
        AppUtils.init(appContext);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        comedyList1 = findViewById(R.id.list_comedy_1);
        comedyList2 = findViewById(R.id.list_comedy_2);
        comedyList3 = findViewById(R.id.list_comedy_3);
        favoriteListView = findViewById(R.id.list_favorite_videos);
        appsGrid = findViewById(R.id.list_all_apps);


        mainListsLayout = findViewById(R.id.lay_main_lists);
        gridAdsLayout = findViewById(R.id.lay_grid_ads);
        favoriteListLayout = findViewById(R.id.lay_favorite_list);

        seeListButton1 = findViewById(R.id.btn_see_list_1);
        seeListButton2 = findViewById(R.id.btn_see_list_2);
        seeListButton3 = findViewById(R.id.btn_see_list_3);

        seeListButton1.setOnClickListener(this);
        seeListButton2.setOnClickListener(this);
        seeListButton3.setOnClickListener(this);


        // The favorites are loaded first so that isFavorite has data when the first list rows are
        // bound.
        loadFavorites();
        // Starts the chain of three list requests; the second and third lists are loaded from the
        // callbacks.
        loadComedyList1();

        // Each click listener passes the list it belongs to and that list's fetch id, so a tap at
        // position 2 of the second list opens comedyVideos2's third item with fetch id "41".
        ItemClickSupport.from(comedyList1).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                if (v != null) {
                    openVideoDetails(position, comedyVideos1, "40");
                    if (MyApplication.interstitialAd != null) {
                        if (MyApplication.interstitialAd.isLoaded()) {
                            MyApplication.interstitialAd.show();
                        }
                    }
                }
            }
        });
        ItemClickSupport.from(comedyList2).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                if (v != null) {
                    openVideoDetails(position, comedyVideos2, "41");
                    if (MyApplication.interstitialAd != null) {
                        if (MyApplication.interstitialAd.isLoaded()) {
                            MyApplication.interstitialAd.show();
                        }
                    }
                }
            }
        });
        ItemClickSupport.from(comedyList3).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                if (v != null) {
                    openVideoDetails(position, comedyVideos3, "42");
                    if (MyApplication.interstitialAd != null) {
                        if (MyApplication.interstitialAd.isLoaded()) {
                            MyApplication.interstitialAd.show();
                        }
                    }
                }
            }
        });
        // Same hand-off as openVideoDetails, but from favoriteVideos, and the fetch id is chosen
        // at random because favorites store none.
        favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    favoriteStore.setId(favoriteVideos.get(position).getId());
                    favoriteStore.setProfileImage(favoriteVideos.get(position).getThumbnail());
                    favoriteStore.setTitle(favoriteVideos.get(position).getTitle());
                    favoriteStore.setDescription(favoriteVideos.get(position).getDescription());
                    favoriteStore.setVideoId(favoriteVideos.get(position).getVideoId());
                    Intent i = new Intent(MainActivity.this, SingleVideoDetailsActivity.class);

                    Random random = new Random();
                    // nextInt(3) returns 0, 1 or 2; for example 1 picks "41".
                    i.putExtra("fetch_id", fetchIds[random.nextInt(fetchIds.length)]);
                    MainActivity.this.startActivity(i);

                    if (MyApplication.interstitialAd != null) {
                        if (MyApplication.interstitialAd.isLoaded()) {
                            MyApplication.interstitialAd.show();
                        }
                    }
                }
            }
        });
        // The app grid is fetched once, in parallel with the list chain.
        loadAllApps();

        // Each tab shows one of the three layouts and hides the other two, then counts the switch;
        // the listener returns true so the tapped item is shown as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_schedules:
                        mainListsLayout.setVisibility(View.GONE);
                        favoriteListLayout.setVisibility(View.GONE);
                        gridAdsLayout.setVisibility(View.VISIBLE);
                        // The counter starts at 0, so the 5th, 10th, 15th and later multiples of
                        // five selections reach the check below, on any tab.
                        tabSwitchCount++;

                        if (tabSwitchCount % 5 == 0) {

                            if (MyApplication.interstitialAd != null) {
                                if (MyApplication.interstitialAd.isLoaded()) {
                                    MyApplication.interstitialAd.show();
                                }
                            }
                        }
                        break;

                    case R.id.action_music:
                        mainListsLayout.setVisibility(View.VISIBLE);
                        favoriteListLayout.setVisibility(View.GONE);
                        gridAdsLayout.setVisibility(View.GONE);
                        tabSwitchCount++;

                        if (tabSwitchCount % 5 == 0) {

                            if (MyApplication.interstitialAd != null) {
                                if (MyApplication.interstitialAd.isLoaded()) {
                                    MyApplication.interstitialAd.show();
                                }
                            }
                        }
                        break;

                    case R.id.action_favorites:
                        mainListsLayout.setVisibility(View.GONE);
                        favoriteListLayout.setVisibility(View.VISIBLE);
                        gridAdsLayout.setVisibility(View.GONE);

                        tabSwitchCount++;

                        if (tabSwitchCount % 5 == 0) {

                            if (MyApplication.interstitialAd != null) {
                                if (MyApplication.interstitialAd.isLoaded()) {
                                    MyApplication.interstitialAd.show();
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
            }
        }

        // Registration runs last, after the screen and its requests are set up; the report itself
        // is further delayed by 2000 ms.
        registerDevice();

    }

    /**
     * Adds the rate and share actions from home_menu to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    /**
     * Handles the two menu items and passes any other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.rate_app:
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                // Opens the Google Play details page for this app's own package with an
                // ACTION_VIEW intent.
                i2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()));
                appContext.startActivity(i2);
                return true;


            case R.id.share_app:
                // Shares a plain-text message with this app's Play Store link through a system
                // chooser titled "share_using".
                Intent i1 = new Intent(Intent.ACTION_SEND);
                i1.setType("text/plain");
                i1.putExtra(Intent.EXTRA_TEXT, "Check - Enjoy Latest Episode of Tarak Maheta ka Oolta Chasma with \n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(i1, "share_using"));
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Runs on first start and on every return, so ads are requested again and the favorites list
     * is rebuilt to pick up changes made in other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initAds();
        loadFavorites();
    }

    /**
     * Shows the saved favorites in favoriteListView, reading the outer favoriteVideos list
     * directly instead of keeping its own copy.
     */
    public class FavoriteListAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        public FavoriteListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the list's current size on each call, so a removal followed by
            // notifyDataSetChanged shrinks the list at once.
            return favoriteVideos.size();
        }

        @Override
        public Object getItem(int i) {
            return favoriteVideos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            View v = inflater.inflate(R.layout.favorite_list_items, null);

            ImageView thumbnail = v.findViewById(R.id.img_profile);
            ImageView favoriteIcon = v.findViewById(R.id.img_favorite);
            TextView titleText = v.findViewById(R.id.txt_title);

            Glide.with(context).load(favoriteVideos.get(position).getThumbnail()).centerCrop().into(thumbnail);

            titleText.setText(favoriteVideos.get(position).getTitle());

            // Every row here is a favorite, so the icon is always the filled red one; tapping it
            // removes the entry.
            favoriteIcon.setImageResource(R.drawable.ic_favorite_red);

            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the entry at this position both from storage and from the in-memory
                    // list, so the stored order must match favoriteVideos.
                    favoriteStore.removeFavorite(context, position);
                    favoriteVideos.remove(position);
                    notifyDataSetChanged();
                    // The horizontal lists are redrawn so their hearts turn white again; a list
                    // with no adapter yet (its request not finished) is skipped.
                    for (RecyclerView comedyList : new RecyclerView[]{comedyList1, comedyList2, comedyList3}) {
                        if (comedyList.getAdapter() != null) {
                            comedyList.getAdapter().notifyDataSetChanged();
                        }
                    }
                    Toast.makeText(context, "This Song is removed from favorite list", Toast.LENGTH_SHORT).show();
                }
            });

            return v;
        }
    }

    /**
     * Adapter for one horizontal video list; each row shows the thumbnail, the title and a heart
     * that toggles the item in the favorites.
     */
    public class MainListAdapter extends RecyclerView.Adapter {

        Context context;
        /**
         * The list is shared by reference with the activity's loader, which fills it before the
         * adapter is created.
         */
        ArrayList<VideoItem> videos;
        LayoutInflater inflater;
        PrefsStore favoriteStore;
        ListView listView;

        public MainListAdapter(Context context, ArrayList<VideoItem> videos, ListView listView) {
            this.context = context;
            this.videos = videos;
            inflater = LayoutInflater.from(context);
            favoriteStore = new PrefsStore();
            this.listView = listView;
        }

        @Override
        public int getItemCount() {
            // Row count equals the size of the shared list.
            return videos.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MainListViewHolder(inflater.inflate(R.layout.main_list_items, viewGroup, false));
        }

        /**
         * Binds a row's image, title and heart state; the click listener keeps the bound position
         * and reads videos.get(position) when tapped.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final MainListViewHolder mainListViewHolder = (MainListViewHolder) holder;

            Glide.with(context).load(videos.get(position).getThumbnail()).centerCrop().into(mainListViewHolder.thumbnail);

            mainListViewHolder.titleText.setText(videos.get(position).getTitle());

            // Each bind calls isFavorite, which reloads the favorites first, so the heart reflects
            // what is stored at bind time.
            if (isFavorite(videos.get(position).getVideoId())) {
                mainListViewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_red);
            } else {
                mainListViewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_white_24dp);
            }

            // Toggles the row's video in the favorites, matching by video id.
            mainListViewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refreshes favoriteVideos from storage so the search below sees what is
                    // currently saved.
                    loadFavorites();

                    boolean is_favo = false;
                    // With no favorites (null or empty), the else branch simply adds the item;
                    // otherwise the loop stops at the first entry with the same video id.
                    if (favoriteVideos != null && favoriteVideos.size() > 0) {
                        for (int i = 0; i < favoriteVideos.size(); i++) {
                            if (favoriteVideos.get(i).getVideoId().equals(videos.get(position).getVideoId())) {
                                is_favo = true;
                                break;
                            } else {
                                is_favo = false;
                            }
                        }

                        // Not found means add: for example, with two favorites and neither
                        // matching, the video becomes the third one.
                        if (!is_favo) {
                            favoriteStore.addFavorite(context, videos.get(position));
                            loadFavorites();
                            Toast.makeText(context, "This Song is added to favorite list", Toast.LENGTH_SHORT).show();
                        } else {
                            // Found means remove: the matching index is looked up again and
                            // removed by that index from storage and from the in-memory list.
                            for (int i = 0; i < favoriteVideos.size(); i++) {
                                if (favoriteVideos.get(i).getVideoId().equals(videos.get(position).getVideoId())) {
                                    favoriteStore.removeFavorite(context, i);
                                    favoriteVideos.remove(i);
                                    break;
                                }
                            }

                            loadFavorites();
                            Toast.makeText(context, "This Song is removed from favorite list", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Empty or missing favorites: the item is added as the first favorite.
                        favoriteStore.addFavorite(context, videos.get(position));
                        loadFavorites();
                        Toast.makeText(context, "This Song is added to favorite list", Toast.LENGTH_SHORT).show();
                    }


                    // Redraws every row in this list so each heart is recomputed through
                    // isFavorite.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Reloads the favorites, then returns true as soon as one has the given video id, and
         * false when none matches or there are no favorites.
         */
        public boolean isFavorite(String videoId) {
            loadFavorites();
            boolean is_favo = false;
            if (favoriteVideos != null) {
                if (favoriteVideos.size() > 0) {
                    for (int i = 0; i < favoriteVideos.size(); i++) {
                        if (favoriteVideos.get(i).getVideoId().equals(videoId)) {
                            is_favo = true;
                            break;
                        } else {
                            is_favo = false;
                        }
                    }
                }
            }
            return is_favo;
        }

        /**
         * Caches the thumbnail, heart icon and title views of a main_list_items row so binding
         * does not look them up again.
         */
        class MainListViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail, favoriteIcon;
            TextView titleText;

            public MainListViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img_profile);
                favoriteIcon = itemView.findViewById(R.id.img_favorite);
                titleText = itemView.findViewById(R.id.txt_title);
            }
        }
    }

}
