package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's name for the asynchronous HTTP client: hands on to android-async-http 1.4.9.
 */
public class a_2 extends AsyncHttpClient {

    /** GET url with params; the handler's callbacks run on the caller's looper. */
    public void a(Context context, String url, p params, h handler) {
        get(context, url, params, handler);
    }
}
