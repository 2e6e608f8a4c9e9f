/*
 * One tracking call: where to post it, what to send, and its creation time in epoch milliseconds.
 */
package com.obverel.mobile.android.internal.utils.tracker

internal data class Event(
    val endpoint: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val eventType: String? = null,
    val payload: Map<String, Any?>
)
