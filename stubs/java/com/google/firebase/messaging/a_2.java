package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the push service (not rebuilt here): a() the messaging instance, a(topic)
 * subscribes to a topic, which it keeps.
 */
public class a_2 {

    private static final a_2 instance = new a_2();
    final Set<String> topics = new CopyOnWriteArraySet<>();

    public static a_2 a() {
        return instance;
    }

    public void a(String topic) {
        topics.add(topic);
    }
}
