package com.google.firebase.messaging;

import java.util.Map;

/** Stand-in for Firebase Cloud Messaging (a push service, not rebuilt): a push, the data map it carries and where it came from. */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }
}
