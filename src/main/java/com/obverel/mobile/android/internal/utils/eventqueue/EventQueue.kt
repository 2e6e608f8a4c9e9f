/*
 * Declares how a queue of tracker events works: each event is wrapped with a delivery state and
 * kept in a mutable map with string keys.
 */
package com.obverel.mobile.android.internal.utils.eventqueue

import com.obverel.mobile.android.internal.utils.tracker.Event

internal interface EventQueue {
    /**
     * Each state also carries a lowercase string value next to its enum constant.
     */
    enum class State(val value: String) {
        PENDING("pending"),
        FAILED("failed"),
        IN_PROGRESS("in_progress")
    }

    data class EventWrapper(val event: Event, val state: State)

    fun getQueue(): MutableMap<String, EventWrapper>
    fun add(event: Event, sendImmediately: Boolean)
    fun sendPendingEvents(skipCacheChecks: Boolean = false)
}
