package com.obverel.mobile.android.internal.utils.tracker

import com.obverel.mobile.android.external.OpeKey

internal interface EventTracker {

    /**
     * By default both payloads are empty and the event is sent at once.
     */
    fun trackEvent(
        eventType: String,
        opePayload: Map<OpeKey, String> = emptyMap(),
        customPayload: Map<String, Any?> = emptyMap(),
        sendImmediately: Boolean = true
    )

    /**
     * Takes the same arguments and defaults as trackEvent.
     */
    fun trackPageView(
        eventType: String,
        opePayload: Map<OpeKey, String> = emptyMap(),
        customPayload: Map<String, Any?> = emptyMap(),
        sendImmediately: Boolean = true
    )
}
