/*
 * Contract for running work on a background thread, on the main thread, or on a repeating timer.
 */
package com.obverel.mobile.android.internal.utils.async

interface AsyncManager {

    fun runAsync(runnable: Runnable)

    fun runOnMainThread(runnable: Runnable)

    fun runPeriodically(runnable: Runnable, periodInSeconds: Long)

    fun stopTimer()
}
