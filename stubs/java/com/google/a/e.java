package com.google.a;

import com.google.gson.Gson;

/**
 * The app's name for the JSON mapper: hands on to Gson.
 */
public class e {

    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String a(Object value) {
        return gson.toJson(value);
    }
}
