package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service (not rebuilt here): an ad view of a layout. A load answers the
 * listener as loaded on the main looper, so a listener set just after loadAd hears it.
 */
public class BaseAdView extends FrameLayout {

    private AdListener listener;

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
