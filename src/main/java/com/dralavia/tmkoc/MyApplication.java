/*
 * Sets up multidex and one app-wide interstitial ad that activities show through the public static
 * interstitialAd field. onCreate creates the ad and posts a task. If a connected network is found,
 * the task starts loading the ad and attaches a listener that reloads it after each close.
 */
package com.dralavia.tmkoc;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    AdRequest adRequest;
    /**
     * Null until onCreate runs; the activity code checks it for null and isLoaded() before calling
     * show().
     */
    public static InterstitialAd interstitialAd = null;
    String logTag = "MyApplication";
    PrefsStore store;

    /**
     * Counts the active network as available when it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        store = new PrefsStore(this);

        MobileAds.initialize(this,getResources().getString(R.string.ad_app_id));

        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Posted with zero delay, the task runs on this thread's looper after onCreate returns. If
        // no network is connected at that moment, the ad is not loaded, and this class makes no
        // later attempt.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isNetworkAvailable()) {
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            // Reusing the same adRequest after each close starts a new load, so
                            // later isLoaded() checks can pass again.
                            interstitialAd.loadAd(adRequest);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e(logTag, "Interstitial failed to load: " + errorCode);
                        }
                    });
                }
            }
        }, 0);
    }

}
