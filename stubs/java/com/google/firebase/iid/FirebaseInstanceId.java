package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the push service (not rebuilt here): the instance and its token, made on first use
 * and kept.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
