package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** Stand-in for Firebase Cloud Messaging (Google's push service, not served): it hands this install a token of its own and keeps the topics the device is subscribed to; no push ever arrives. */
public class FirebaseMessaging {

    private static FirebaseMessaging sInstance;

    public final Set<String> topics = new LinkedHashSet<>();
    /**
     * New on each launch; Firebase keeps the token across launches.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }
}
