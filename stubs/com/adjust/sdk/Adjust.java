package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Adjust SDK (attribution service, not served): it keeps the events and push token it is handed and sends nothing. */
public class Adjust {

    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static String pushToken;

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }
}
