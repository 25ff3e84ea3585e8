package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push service (not rebuilt here): a message made from an intent's extras.
 * a() the sender ("from"), b() the data (the other extras), c() the notification part, present
 * when a "body" extra is given, else null.
 */
public class b {

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final a notification;

    public b(Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.equals("body")) {
                data.put(key, extras.getString(key));
            }
        }
        notification = extras.containsKey("body") ? new a(extras.getString("body")) : null;
    }

    public String a() {
        return from;
    }

    public Map<String, String> b() {
        return data;
    }

    public a c() {
        return notification;
    }

    public static class a {

        private final String body;

        a(String body) {
            this.body = body;
        }

        public String a() {
            return body;
        }
    }
}
