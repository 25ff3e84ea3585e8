/*
 * Shows the video currently stored in PrefsStore, along with two native ads and a list of related
 * videos fetched from AppUtils.apiUrl. Its buttons start the player or open the app's store page.
 * onCreate sets the layout and then calls initViews, which reads prefs, wires listeners and ads,
 * and starts loadRelatedVideos; the request callbacks fill relatedVideos and attach the adapter.
 * Tapping a related video writes its fields into PrefsStore and restarts this activity with the
 * same intent, so the new instance shows that video and fetches its related list from the stored
 * id.
 */
package com.dralavia.tmkoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleVideoDetailsActivity extends Activity implements View.OnClickListener {


    ImageView profileImage, backButton, rateButton;
    TextView playButton;
    NativeExpressAdView adView,adView2;
    AdRequest adRequest;
    PrefsStore prefs;
    /**
     * Set to this instance on every initViews. The request callbacks use it for the progress
     * dialog.
     */
    Context appContext;

    /**
     * favorites is null when nothing has been saved and is passed to the adapter as null.
     * relatedVideos starts empty for each instance and is only ever appended to.
     */
    ArrayList<VideoItem> favorites, relatedVideos = new ArrayList<>();
    RelatedVideosAdapter relatedAdapter;
    ListView relatedList;
    /**
     * Counts taps on related items across the instances that each tap reopens. The interstitial
     * is offered only when the count is a multiple of 5.
     */
    static int clickCount = 0;

    String logTag = "SingleVideoDetails";
    /**
     * Read once from the fetch_id extra and sent as the id parameter; the restart reuses the same
     * intent, so it stays the same across related-video taps.
     */
    String fetchId = "";


    private void initViews() {
        prefs = new PrefsStore(this);
        appContext = this;
        favorites = prefs.getFavorites(appContext);

        AppUtils.init(appContext);

        profileImage = findViewById(R.id.img_profile);
        backButton = findViewById(R.id.img_back);
        rateButton = findViewById(R.id.img_rate_app);
        playButton = findViewById(R.id.txt_play);

        profileImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        Glide.with(this).load(prefs.getProfileImage()).centerCrop().into(profileImage);

        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        // Both native ad views share one AdRequest. Each listener shows its view on load and hides
        // it with GONE on failure, so a failed ad leaves no empty space.
        adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.nativeAdView);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(logTag, "native loaded");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(logTag, "native failed to load: " + errorCode);
                adView.setVisibility(View.GONE);
            }
        });


        adView2 = findViewById(R.id.nativeAdView2);
        adView2.loadAd(adRequest);

        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(logTag, "native loaded");
                adView2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(logTag, "native failed to load: " + errorCode);
                adView2.setVisibility(View.GONE);
            }
        });

        relatedList = findViewById(R.id.list_related_videos);
        fetchId = getIntent().getStringExtra("fetch_id");
        loadRelatedVideos();

        relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The selected video's fields must be stored before the restart, because the new
                // instance reads its id, image and video id from PrefsStore, not from the intent.
                prefs.setId(relatedVideos.get(position).getId());
                prefs.setProfileImage(relatedVideos.get(position).getThumbnail());
                prefs.setTitle(relatedVideos.get(position).getTitle());
                prefs.setDescription(relatedVideos.get(position).getDescription());
                prefs.setVideoId(relatedVideos.get(position).getVideoId());

                // reopen this screen with the newly selected video
                finish();
                startActivity(getIntent());
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                // clickCount is static, so it survives the restart; for example, taps 5 and 10
                // reach the interstitial check, while taps 1 to 4 do not.
                clickCount = clickCount + 1;
                if (clickCount % 5 == 0) {
                    if (MyApplication.interstitialAd != null && MyApplication.interstitialAd.isLoaded()) {
                        MyApplication.interstitialAd.show();
                    }
                }

            }
        });

    }


    private void loadRelatedVideos() {
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("tag", "related");
        // vId is the stored id of the current video and id is the fetch_id extra; both are sent as
        // query parameters of a GET request.
        params.put("vId", prefs.getId());
        params.put("id", fetchId);

        Log.e(logTag, "URL:" + AppUtils.apiUrl + "?" + params);

        client.get(this, AppUtils.apiUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown against appContext and closed in both onFailure and
                // onFinish; each checks that it is non-null and showing, so closing it twice does
                // nothing.
                AppUtils.showProgressDialog(appContext);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.e(logTag, "onSuccess--====>" + response);

                    // The response is turned back into text and reparsed into a new JSONObject
                    // before any field is read.
                    JSONObject jsonObj = new JSONObject("" + response);
                    // Only a status of "200" fills the list; any other status leaves the list and
                    // the adapter as they were.
                    if (jsonObj.getString("status").equals("200")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject obj = jsonArray.getJSONObject(k);
                            // Each entry needs all five keys. A missing key throws JSONException,
                            // which the catch logs; entries added before it stay in relatedVideos,
                            // and no adapter is set.
                            relatedVideos.add(new VideoItem(obj.getString("id"), obj.getString("title"), obj.getString("description"), obj.getString("thumbnil"), obj.getString("vID")));
                        }

                        // The adapter is built only after the whole array has been read, so the
                        // list shows nothing until then.
                        relatedAdapter = new RelatedVideosAdapter(SingleVideoDetailsActivity.this, relatedVideos, favorites);
                        relatedList.setAdapter(relatedAdapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
                Log.e(logTag, "" + error);
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
                    AppUtils.progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
                    AppUtils.progressDialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_profile) {

            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_id", prefs.getVideoId());
            startActivity(intent);
            // The player is started first, and the interstitial, if one is already loaded, is
            // shown on top; otherwise the player opens alone.
            if (MyApplication.interstitialAd != null && MyApplication.interstitialAd.isLoaded()) {
                MyApplication.interstitialAd.show();
            }

        } else if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.img_rate_app) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the store details page for this app's own package name.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        } else if (v.getId() == R.id.txt_play) {

            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_id", prefs.getVideoId());
            startActivity(intent);

            if (MyApplication.interstitialAd != null && MyApplication.interstitialAd.isLoaded()) {
                MyApplication.interstitialAd.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_video_details_activity);
        // initViews needs the layout to be set first, because it looks up every view by id.
        initViews();
    }

}
