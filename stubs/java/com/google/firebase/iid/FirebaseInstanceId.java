package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the push service (not rebuilt here): a() the instance, d() its token, made on first
 * use and kept.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId a() {
        return instance;
    }

    public synchronized String d() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
