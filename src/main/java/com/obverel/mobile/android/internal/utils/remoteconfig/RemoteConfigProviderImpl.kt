/*
 * Supplies the SDK's RemoteConfig and reports when it is ready. Construction sets a config at
 * once: the defaults when no URL is given, otherwise the preference cache merged field by field
 * with the defaults. fetchRemoteConfig either reports the defaults directly or sends an OkHttp
 * GET, and a successfully parsed body is written to the cache. After a network failure or any
 * response, the provider re-reads the cache and then calls configWasRead. That step marks the
 * config loaded, runs the caller's callback and notifies listeners.
 * OpePreferenceManager.remoteConfig is the shared state that links the cache write to the later
 * read.
 */
package com.obverel.mobile.android.internal.utils.remoteconfig

import com.google.gson.Gson
import com.obverel.mobile.android.external.RemoteConfig
import com.obverel.mobile.android.external.RemoteConfigDefaults
import com.obverel.mobile.android.internal.managers.OpePreferenceManager
import com.obverel.mobile.android.internal.utils.Logger
import com.obverel.mobile.android.internal.utils.async.AsyncManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * A null remoteConfigUrl puts the provider in defaults-only mode for both init and
 * fetchRemoteConfig.
 */
internal class RemoteConfigProviderImpl(
    private val remoteConfigUrl: String?,
    private val remoteConfigDefaults: RemoteConfigDefaults,
    private val asyncManager: AsyncManager,
    private val okHttpClient: OkHttpClient
) : RemoteConfigProvider {

    /**
     * Both init branches assign this, and every cache re-read replaces it.
     */
    override var remoteConfig: RemoteConfig? = null
        private set
    override val listeners: MutableSet<RemoteConfigProvider.ReadyListener> = mutableSetOf()

    /**
     * Only configWasRead sets this, and nothing resets it.
     */
    override var isConfigLoaded: Boolean = false
        private set

    private val gson by lazy { Gson() }

    /**
     * No callback is passed here, so the loaded flag and listeners stay untouched until
     * fetchRemoteConfig finishes.
     */
    init {
        if (remoteConfigUrl == null) {
            this.remoteConfig = remoteConfigDefaults // 1.Try to apply default config for fast setup. This config can be overridden de to network.
        } else {
            this.readConfigFromCacheOrUseDefaults() // 1.Try read config from cache and apply this config or apply default config for fast setup.
        }
    }

    override fun fetchRemoteConfig(callback: (RemoteConfig) -> Unit) {
        if (remoteConfigUrl == null) {
            Logger.d("Using defaults config because remoteConfigUrl = null")
            this.configWasRead(callback) // 2.If defaults was applied apply callback.
        } else {
            fetchConfigFromRemoteSource(remoteConfigUrl, callback)
        }
    }

    /**
     * The callback runs before listeners are notified, and it is skipped while remoteConfig is
     * null.
     */
    private fun configWasRead(callback: (RemoteConfig) -> Unit) {
        println("configWasRead")
        this.isConfigLoaded = true
        remoteConfig?.let { callback(it) } // 3.Apply callback for app lib init with config was read
        listeners.forEach { it.onReady() } // 3.Notify all that config ready
    }

    private fun fetchConfigFromRemoteSource(remoteConfigUrl: String, callback: (RemoteConfig) -> Unit) {
        Logger.d("GET: remote config from url = $remoteConfigUrl")
        val request = Request.Builder()
            .addHeader("Content-Type", "application/json")
            .url(remoteConfigUrl)
            .build()

        // OkHttp invokes these callbacks on its own thread, and onResponse hands its work to
        // asyncManager.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e(e, "Error fetch remote config")
                println("Network fail")
                this@RemoteConfigProviderImpl.readConfigFromCacheOrUseDefaults(callback)
            }

            override fun onResponse(call: Call, response: Response) {
                asyncManager.runAsync {
                    if (response.isSuccessful) {
                        println("Network response success")
                        Logger.d("Remote config fetched successfully")
                        // Stream and JSON errors are both caught here; on failure nothing is
                        // written and the previous cache stays in place.
                        val result = runCatching {
                            gson.fromJson(response.body?.charStream(), RemoteConfig::class.java)
                        }
                        result.onFailure { exception ->
                            Logger.e(exception, "Error parse remote config from JSON")
                        }
                        if (result.isSuccess) {
                            val config = result.getOrThrow()
                            Logger.d("Remote config parsed from JSON successfully")
                            writeRemoteConfigToCache(config) // 2. Write fetched JSON to disk cache
                        }
                    } else {
                        Logger.e(IllegalStateException("Error fetch remote config http code: ${response.code}"))
                        println("Network bad response")
                    }
                    // Re-reading instead of using the parsed object directly gives the callback
                    // the merged result: the fresh config after a good write, otherwise the older
                    // cache or the defaults.
                    readConfigFromCacheOrUseDefaults(callback) // 3. Load remember config and apply default values.
                }
            }
        })
    }

    /**
     * The default null callback lets init reuse this method without marking the config loaded.
     */
    private fun readConfigFromCacheOrUseDefaults(callback: ((RemoteConfig) -> Unit)? = null) {
        runCatching {
            gson.fromJson(OpePreferenceManager.remoteConfig, RemoteConfig::class.java)
        }.onSuccess {
            Logger.d("Read config from cache successfully")
            // Each null field falls back to its default. For example, cached JSON holding only
            // eventEndpointUrl yields that URL with the other six fields taken from
            // remoteConfigDefaults, and a null result from Gson makes all seven fields defaults.
            this.remoteConfig = RemoteConfig(
                consentType = it?.consentType ?: remoteConfigDefaults.consentType,
                customIdentifiersHashingConfig = it?.customIdentifiersHashingConfig
                    ?: remoteConfigDefaults.customIdentifiersHashingConfig,
                eventEndpointUrl = it?.eventEndpointUrl ?: remoteConfigDefaults.eventEndpointUrl,
                queueDispatchConfig = it?.queueDispatchConfig ?: remoteConfigDefaults.queueDispatchConfig,
                shouldDisableSdk = it?.shouldDisableSdk ?: remoteConfigDefaults.shouldDisableSdk, // 2. Apply default behaviour or use cached.
                customIdentifierGeneratedUUID = it?.customIdentifierGeneratedUUID
                    ?: remoteConfigDefaults.customIdentifierGeneratedUUID,
                shouldDispatchPendingEventsOnAppSuspend = it?.shouldDispatchPendingEventsOnAppSuspend
                    ?: remoteConfigDefaults.shouldDispatchPendingEventsOnAppSuspend
            )
            callback?.let { cb -> configWasRead(cb) }
        }.onFailure {
            Logger.e(it, "Error read from cache. Using default config")
            this.remoteConfig = remoteConfigDefaults // 2. Apply default config
            callback?.let { cb -> configWasRead(cb) }
        }
    }

    /**
     * Failures are logged and swallowed, so the next read still finds the previous cache entry.
     */
    private fun writeRemoteConfigToCache(remoteConfig: RemoteConfig) {
        runCatching {
            OpePreferenceManager.remoteConfig = gson.toJson(remoteConfig)
            println("Config cached")
        }.onFailure {
            Logger.e(it, "Error write remote config to cache")
        }
    }
}
