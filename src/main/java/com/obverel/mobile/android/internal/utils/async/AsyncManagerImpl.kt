/*
 * Implements AsyncManager with one single-thread scheduled executor and a main-looper Handler.
 * Background tasks and the periodic timer share that one executor thread, so a long runAsync task
 * delays the next timer run. Main-thread work is posted to the Handler and runs after the messages
 * already queued. The timer handle is kept between runPeriodically and stopTimer.
 */
package com.obverel.mobile.android.internal.utils.async

import android.os.Handler
import android.os.Looper
import com.obverel.mobile.android.internal.utils.Logger
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class AsyncManagerImpl : AsyncManager {

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by runPeriodically and cleared by stopTimer. Only the most recently scheduled task is
     * held here.
     */
    private var timerTask: ScheduledFuture<*>? = null

    override fun runAsync(runnable: Runnable) {
        executor.execute(runnable)
    }

    override fun runOnMainThread(runnable: Runnable) {
        handler.post(runnable)
    }

    override fun runPeriodically(runnable: Runnable, periodInSeconds: Long) {
        try {
            // The initial delay equals the period, so the first run comes one full period after
            // scheduling, not at once. Scheduling failures are logged instead of thrown, for
            // example a period of zero or less.
            timerTask = executor.scheduleAtFixedRate(runnable, periodInSeconds, periodInSeconds, TimeUnit.SECONDS)
        } catch (error: Throwable) {
            Logger.e(error, "AsyncManagerImpl error runPeriodically")
        }
    }

    override fun stopTimer() {
        try {
            // Passing true interrupts the task if it is running at that moment. Later runs are
            // cancelled either way.
            timerTask?.cancel(true)
            timerTask = null
        } catch (error: Throwable) {
            Logger.e(error, "AsyncManagerImpl error stopTimer")
        }
    }
}
