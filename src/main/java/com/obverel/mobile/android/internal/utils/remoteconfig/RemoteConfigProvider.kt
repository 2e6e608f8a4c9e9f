/*
 * Declares a config source exposing a loaded flag, the current config, a callback-based fetch, and
 * listeners told when config is ready.
 */
package com.obverel.mobile.android.internal.utils.remoteconfig

import com.obverel.mobile.android.external.RemoteConfig

internal interface RemoteConfigProvider {

    interface ReadyListener {
        fun onReady()
    }

    val isConfigLoaded: Boolean

    fun fetchRemoteConfig(callback: (RemoteConfig) -> Unit)

    val remoteConfig: RemoteConfig?

    val listeners: MutableSet<ReadyListener>
}
