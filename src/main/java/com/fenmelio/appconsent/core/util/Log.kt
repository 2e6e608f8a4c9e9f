package com.fenmelio.appconsent.core.util

/** The consent SDK's log, written to logcat. */
object Log {

    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    /**
     * Logs the message with the throwable's stack trace under the tag.
     */
    fun e(tag: String, error: Throwable) {
        android.util.Log.e(tag, error.message, error)
    }
}
