package com.adjust.sdk;

/** Stand-in for Adjust's event (attribution SDK, not served): it holds its token. */
public class AdjustEvent {

    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
