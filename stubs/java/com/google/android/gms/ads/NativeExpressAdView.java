package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the ad service (not rebuilt here): the native ad view.
 */
public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
