/*
 * Shows a paged list of videos for the category passed in as "fetch_id". Pages come from
 * AppUtils.apiUrl through loopj's AsyncHttpClient and are added as the user nears the bottom.
 * onCreate wires up the list and calls loadPage for page 0. Each response goes to loadFirstPage
 * (builds the adapter), to appendPage (extends it) or, when "next" is empty, to a last-page branch
 * that also removes the scroll listener. InfiniteScrollListener calls loadPage again using the
 * shared pageLoaded, loadingMore and nextPage fields; tapping a row saves it to PrefsStore and
 * opens SingleVideoDetailsActivity.
 */
package com.dralavia.tmkoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSinglelistActivity extends Activity implements View.OnClickListener {

	ListView videoList;

	/**
	 * Gate read by InfiniteScrollListener. loadPage resets it to 0 on a first load, so the first
	 * near-end scroll callback only sets it to 1, and a later near-end callback sends the request.
	 */
	int pageLoaded = 0;

	/**
	 * Page number the server sent as "next". It is 0 for the first request and is replaced by each
	 * loadFirstPage or appendPage.
	 */
	int nextPage = 0;

	/**
	 * Set when the listener asks for a further page and never cleared here, so from then on every
	 * response that has a "next" goes to appendPage instead of loadFirstPage.
	 */
	boolean loadingMore = false;

	/**
	 * Rows shown so far, in server order; every adapter built here wraps this same list.
	 */
	ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	RelatedVideosAdapter adapter;

	String logTag = "MainSinglelistActivity";

	Context appContext;
	PrefsStore store;

	ArrayList<VideoItem> favorites;

	ImageView backButton, rateAppButton;

	/**
	 * Category id sent as the "id" parameter of every page request; onCreate reads it from the
	 * launching intent.
	 */
	String fetchId = "";

	AdView adView;
	AdRequest adRequest;

	/**
	 * Shared counter: each response with a non-empty "next" and each back action increments it.
	 * Page loads show an ad on multiples of 3, back actions on multiples of 5. Example: two page
	 * loads give 2, then a back press makes 3, and 3 % 5 is not 0, so no ad shows.
	 */
	int clickCount = 0;

	/**
	 * Candidate "fetch_id" values for SingleVideoDetailsActivity; openVideo picks one at random.
	 */
	String[] fetchIds = new String[]{"40","41","42"};

	/**
	 * canLoadMore turns false once the item count rises above lastItemCount, which arms a request.
	 * It turns true again after the request and stays true until the new rows raise the count, so
	 * one request goes out per count.
	 */
	public class InfiniteScrollListener implements AbsListView.OnScrollListener {
		private int threshold = 10; // items left below the visible ones when the next page is requested
		private int lastItemCount = 0;
		private boolean canLoadMore = true;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (canLoadMore && totalItemCount > lastItemCount) {
				canLoadMore = false;
				lastItemCount = totalItemCount;
			}
			// Near the end when totalItemCount - visibleItemCount <= threshold + firstVisibleItem.
			// Example: 20 rows, 8 visible, first visible 2 gives 20 - 8 = 12 <= 10 + 2, so a page
			// is requested if pageLoaded allows it.
			if (!canLoadMore
					&& totalItemCount - visibleItemCount <= (threshold + firstVisibleItem)) {

				// Right after a first load pageLoaded is 0, so this callback only sets it to 1.
				// Example: a first page of 5 rows that all fit on screen waits for a later scroll
				// callback before page nextPage is requested.
				if (pageLoaded != 0) {

					loadingMore = true;

					loadPage(nextPage);

					canLoadMore = true;
				}
				pageLoaded = 1;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

	}
	
	/**
	 * Copies the tapped row's fields into PrefsStore, then starts the details screen with
	 * fetchIds[nextInt(3)], that is index 0, 1 or 2.
	 */
	private void openVideo(int position){

		store.setId(videos.get(position).getId());
		store.setProfileImage(videos.get(position).getThumbnail());
		store.setTitle(videos.get(position).getTitle());
		store.setDescription(videos.get(position).getDescription());
		store.setVideoId(videos.get(position).getVideoId());
		
		Intent intent = new Intent(MainSinglelistActivity.this, SingleVideoDetailsActivity.class);
		intent.putExtra("fetch_id", fetchIds[new Random().nextInt(fetchIds.length)]);
		startActivity(intent);		
		
	}
	
	/**
	 * nextPage is parsed before any row is read, so a non-numeric "next" throws
	 * NumberFormatException, which this catch does not take; onSuccess's catch handles it instead.
	 * Each row needs all five keys. A missing key stops the loop: the rows added so far stay in
	 * videos, but no adapter is set.
	 */
	private void loadFirstPage(String response, String next){
		
		try {

			nextPage = Integer.valueOf(next);

			JSONObject json = new JSONObject("" + response);
			
			JSONArray list = json.getJSONArray("data");

			for (int i = 0; i < list.length(); i++) {
				final JSONObject post = list.getJSONObject(i);

				videos.add(new VideoItem(post.getString("id"), post
						.getString("title"), post.getString("description"), post
						.getString("thumbnil"), post.getString("vID")));

			}

			adapter = new RelatedVideosAdapter(MainSinglelistActivity.this, videos,favorites);

			videoList.setAdapter(adapter);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(logTag, "Exception : " + e.getMessage());

		} 
	
	}
	
	/**
	 * Only a request made while loadingMore is false, which is the first one, resets pageLoaded.
	 */
	private void loadPage(int pageNumber){
		
		if (!loadingMore) {

			pageLoaded = 0;
		} 
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("tag", "bhv");
		params.put("id", fetchId);
		params.put("p", pageNumber);

		Log.e(logTag, "URL:" + AppUtils.apiUrl + "?" + params);

		// Shows the progress dialog through appContext. onCreate must set it before the
		// first call.
		client.get(this, AppUtils.apiUrl, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

				AppUtils.showProgressDialog(appContext);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					
					Log.e(logTag, "onSuccess--====>" + response);

					JSONObject json = new JSONObject("" + response);

					// A response lacking "status" or "next" throws here and is only logged by the
					// catch below.
					String status = json.getString("status");

					String next = json.getString("next");
					
					// An empty "next" marks the last page. Its rows are added, on a first load
					// (a category of one page) as while scrolling.
					if (!next.equals("")) {
						
						if (!loadingMore) {
							loadFirstPage(response.toString(), next);
						} else {
							appendPage(response.toString(), next);
						}

						
						// Counted only for pages that have a successor. Every third such response
						// shows the shared interstitial if one is loaded.
						clickCount++;
						
						if (clickCount % 3 == 0) {
							if (MyApplication.interstitialAd != null
									&& MyApplication.interstitialAd.isLoaded()) {
								MyApplication.interstitialAd.show();
							}
						}

					} else {

							// Also dismissed in onFinish; the isShowing check keeps that second
							// call from acting again.
							if (AppUtils.progressDialog != null
									&& AppUtils.progressDialog.isShowing()) {

								AppUtils.progressDialog.dismiss();
							}

							JSONArray list = json.getJSONArray("data");

							for (int i = 0; i < list.length(); i++) {
								final JSONObject post = list
										.getJSONObject(i);

								videos.add(new VideoItem(post
										.getString("id"), post
										.getString("title"), post
										.getString("description"), post
										.getString("thumbnil"), post
										.getString("vID")));

							}

							// A new adapter is built over the whole videos list, both when this
							// last page is the only page and when it follows appended pages.
							adapter = new RelatedVideosAdapter(
									MainSinglelistActivity.this,
									videos,favorites);

							videoList.setAdapter(adapter);
							// no page follows the last one
							videoList.setOnScrollListener(null);

					}


				} catch (Exception e) {
					e.printStackTrace();
					Log.e(logTag, "Exception error : " + e.getMessage());
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (AppUtils.progressDialog != null
						&& AppUtils.progressDialog.isShowing()) {

					AppUtils.progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);

				Log.e(logTag, "" + throwable);

				if (AppUtils.progressDialog != null
						&& AppUtils.progressDialog.isShowing()) {

					AppUtils.progressDialog.dismiss();
				}

			}

		});
		
	}
	
	/**
	 * Parses rows the same way as loadFirstPage but keeps the existing adapter and calls
	 * notifyDataSetChanged. It relies on loadFirstPage having set adapter first.
	 */
	private void appendPage(String response,String next){
		
		try {

			nextPage = Integer.valueOf(next);

			JSONObject json = new JSONObject("" + response);
			
			JSONArray list = json.getJSONArray("data");

			for (int i = 0; i < list.length(); i++) {
				final JSONObject post = list.getJSONObject(i);

				videos.add(new VideoItem(post.getString("id"), post
						.getString("title"), post.getString("description"), post
						.getString("thumbnil"), post.getString("vID")));

			}

			adapter.notifyDataSetChanged();

			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(logTag, "Exception : " + e.getMessage());
			
		} 
	
	}

	/**
	 * Starts MainActivity instead of calling super, so this activity is not finished; the
	 * interstitial shows when clickCount reaches a multiple of 5.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(MainSinglelistActivity.this,MainActivity.class));
		clickCount++;
		if (clickCount % 5 == 0) {
			if (MyApplication.interstitialAd != null
					&& MyApplication.interstitialAd.isLoaded()) {
				MyApplication.interstitialAd.show();
			}
		}
	}
	
	@Override
	public void onClick(View view) {

		// The back image behaves like onBackPressed; the rate image opens this package's store
		// page through an ACTION_VIEW intent.
		if (view.getId() == R.id.img_back) {
			startActivity(new Intent(MainSinglelistActivity.this,MainActivity.class));
			clickCount++;
			if (clickCount % 5 == 0) {
				if (MyApplication.interstitialAd != null
						&& MyApplication.interstitialAd.isLoaded()) {
					MyApplication.interstitialAd.show();
				}
			}

		} else if (view.getId() == R.id.img_rate_app) {
			Intent browseIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ getPackageName()));
			startActivity(browseIntent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_single);

		// On API levels above Gingerbread, permitAll lifts the main thread's StrictMode checks, so
		// disk and network work on the UI thread is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		store = new PrefsStore(this);
		appContext = this;

		AppUtils.init(appContext);
		
		favorites = store.getFavorites(appContext);
		
		// getStringExtra returns null when the intent has no "fetch_id"; the value is sent
		// unchanged as the "id" parameter.
		fetchId = getIntent().getStringExtra("fetch_id");

		MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));

		adRequest = new AdRequest.Builder().build();
		adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);
		// The banner is shown once an ad loads and removed from the layout if loading fails.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				Log.e(logTag, "banner loaded ");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
				Log.e(logTag, "banner failed to load : " + errorCode);
			}

		});

		videoList = findViewById(R.id.list_all_videos);
		// The listener is attached before the first request, so it sees the item count grow when
		// the first adapter arrives.
		videoList.setOnScrollListener(new InfiniteScrollListener());

		loadPage(nextPage);

		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Every row tap opens the video and shows the interstitial whenever one is loaded,
				// regardless of clickCount.
				if (view != null) {
					
					openVideo(position);
					
					if (MyApplication.interstitialAd != null && MyApplication.interstitialAd.isLoaded()) {
						MyApplication.interstitialAd.show();
					}
					
				}

			}

		});

		backButton = findViewById(R.id.img_back);
		rateAppButton = findViewById(R.id.img_rate_app);

		backButton.setOnClickListener(this);
		rateAppButton.setOnClickListener(this);

	}
}
