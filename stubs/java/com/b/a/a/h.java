package com.b.a.a;

import a.a.a.a.e_2;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's name for a JSON response handler: hands on to android-async-http 1.4.9. d() on start,
 * e() on finish, a(status, headers, json) on success, a(status, headers, body, error) on failure.
 */
public class h extends JsonHttpResponseHandler {

    public void d() {
    }

    public void e() {
    }

    public void a(int statusCode, e_2[] headers, JSONObject response) {
    }

    public void a(int statusCode, e_2[] headers, String response, Throwable error) {
    }

    @Override
    public void onStart() {
        d();
    }

    @Override
    public void onFinish() {
        e();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        a(statusCode, e_2.a(headers), response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        a(statusCode, e_2.a(headers), response, error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        a(statusCode, e_2.a(headers), response == null ? null : response.toString(), error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray response) {
        a(statusCode, e_2.a(headers), response == null ? null : response.toString(), error);
    }
}
