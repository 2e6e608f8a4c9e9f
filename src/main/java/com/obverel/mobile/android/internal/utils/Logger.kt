/*
 * Sends messages to Timber under the tag Ope, but only while Ope.shouldLogToConsole is true,
 * checking the flag on every call.
 */
package com.obverel.mobile.android.internal.utils

import com.obverel.mobile.android.Ope
import org.json.JSONObject
import timber.log.Timber

internal object Logger {

    private const val SPACES_TO_INDENT_EACH_LVL = 4

    fun d(message: String) {
        if (canLog()) Timber.tag("Ope").d(message)
    }

    fun e(message: String) {
        if (canLog()) Timber.tag("Ope").e(message)
    }

    fun i(message: String) {
        if (canLog()) Timber.tag("Ope").i(message)
    }

    fun logEventPayload(eventName: String, payload: Map<String, Any?>) {
        if (canLog()) {
            // Pretty-prints the payload with four spaces per nesting level and strips every
            // backslash from the text; any conversion failure is logged as an error instead of
            // thrown.
            runCatching { d(JSONObject(payload).toString(SPACES_TO_INDENT_EACH_LVL).replace("\\", "")) }
                .onFailure { e(it) }
        }
    }

    fun e(error: Throwable) {
        if (canLog()) Timber.tag("Ope").e(error)
    }

    fun e(error: Throwable, message: String) {
        if (canLog()) Timber.tag("Ope").e(error, message)
    }

    private fun canLog() = Ope.shouldLogToConsole
}
