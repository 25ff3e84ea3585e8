package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the ad service (not rebuilt here): the banner view.
 */
public class AdView extends BaseAdView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
