package com.obverel.mobile.android.internal.utils.remoteconfig

import com.obverel.mobile.android.external.RemoteConfig

internal interface RemoteConfigProvider {

    interface ReadyListener {
        fun onReady()
    }

    val isConfigLoaded: Boolean

    fun fetchRemoteConfig(callback: (RemoteConfig) -> Unit)

    fun getRemoteConfig(): RemoteConfig?

    fun getListeners(): Set<ReadyListener>
}
