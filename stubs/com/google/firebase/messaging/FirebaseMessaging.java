// Stand-in for Firebase's FirebaseMessaging: topic names are checked as FCM checks them and kept here.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/**
 * Subscriptions are only recorded in an in-memory set, and unlike FCM, no server is contacted and
 * no messages follow from them.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();
    private boolean autoInitEnabled = true;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (!isValid(topic)) return invalid(topic);
        topics.add(topic);
        return new Task<>(null, null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (!isValid(topic)) return invalid(topic);
        topics.remove(topic);
        return new Task<>(null, null);
    }

    private static boolean isValid(String topic) {
        return topic != null && topic.matches("[a-zA-Z0-9-_.~%]{1,900}");
    }

    private static Task<Void> invalid(String topic) {
        return new Task<>(null, new IllegalArgumentException("Invalid topic name: " + topic));
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }
}
