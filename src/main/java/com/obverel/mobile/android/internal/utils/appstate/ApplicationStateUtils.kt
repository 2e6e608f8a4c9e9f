/*
 * Declares subscription to app foreground and background moves; both callbacks default to no-ops.
 */
package com.obverel.mobile.android.internal.utils.appstate

internal interface ApplicationStateUtils {

    fun addListeners(listener: Listener)
    fun removeListeners(listener: Listener)

    interface Listener {
        fun onMoveToForeground() {}
        fun onMoveToBackground() {}
    }
}
