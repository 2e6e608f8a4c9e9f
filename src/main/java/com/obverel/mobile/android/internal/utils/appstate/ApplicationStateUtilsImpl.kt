/*
 * Relays process-wide lifecycle events to registered listeners, ON_START as foreground and ON_STOP
 * as background; access to the listener set takes the instance lock, and each notification
 * iterates a snapshot.
 */
package com.obverel.mobile.android.internal.utils.appstate

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner

internal class ApplicationStateUtilsImpl : ApplicationStateUtils {

    /**
     * LinkedHashSet keeps registration order for notification and ignores duplicate adds.
     */
    private val listeners = LinkedHashSet<ApplicationStateUtils.Listener>()

    init {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> notifyOnMoveToForeground()
                Lifecycle.Event.ON_STOP -> notifyOnMoveToBackground()
                else -> {} // do nothing
            }
        }
        // Lifecycle observers must be added on the main thread, so registration is posted there,
        // letting this constructor run on any thread.
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }

    private fun notifyOnMoveToBackground() {
        // Copying under the lock lets listeners add or remove themselves during a callback without
        // a ConcurrentModificationException, and keeps the lock free while callbacks run.
        val listenersCopy = LinkedHashSet<ApplicationStateUtils.Listener>()
        synchronized(this) {
            listenersCopy.addAll(listeners)
        }
        listenersCopy.forEach {
            it.onMoveToBackground()
        }
    }

    private fun notifyOnMoveToForeground() {
        val listenersCopy = LinkedHashSet<ApplicationStateUtils.Listener>()
        synchronized(this) {
            listenersCopy.addAll(listeners)
        }
        listenersCopy.forEach {
            it.onMoveToForeground()
        }
    }

    override fun addListeners(listener: ApplicationStateUtils.Listener) {
        synchronized(this) { listeners.add(listener) }
    }

    override fun removeListeners(listener: ApplicationStateUtils.Listener) {
        synchronized(this) { listeners.remove(listener) }
    }
}
