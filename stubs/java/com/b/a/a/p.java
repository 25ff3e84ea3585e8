package com.b.a.a;

import com.loopj.android.http.RequestParams;

/**
 * The app's name for request parameters: hands on to android-async-http 1.4.9; toString() is the
 * query string.
 */
public class p extends RequestParams {

    public void a(String key, String value) {
        put(key, value);
    }

    public void a(String key, int value) {
        put(key, value);
    }
}
