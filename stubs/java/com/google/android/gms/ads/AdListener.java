package com.google.android.gms.ads;

/**
 * Stand-in for the ad service (not rebuilt here): the callbacks of an ad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
