package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Adjust SDK (attribution service, not served): it keeps the events it is handed and sends nothing. */
public class Adjust {

    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }
}
