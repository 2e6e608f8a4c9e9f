/*
 * Resolves userId by priority: the advertising ID when tracking is not limited, else the stored
 * login id, else the installation uuid with an optional remote-config id space. While a lookup
 * runs, fetchAdvertisingId queues later callers. handleCallback then refreshes uuid and
 * alternativeUserIDs on the async manager. notifyCallbacks posts to the main thread, sets userId
 * and drains the queue. setLoginData and logout change the cached login id, then re-run the fetch.
 */
package com.obverel.mobile.android.internal.utils.userid

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.obverel.mobile.android.internal.Installation
import com.obverel.mobile.android.internal.managers.OpePreferenceManager
import com.obverel.mobile.android.internal.utils.Encryptor
import com.obverel.mobile.android.internal.utils.Logger
import com.obverel.mobile.android.internal.utils.async.AsyncManager
import com.obverel.mobile.android.internal.utils.remoteconfig.RemoteConfigProvider

internal open class UserIdProviderImpl(
    private val context: Context,
    private val asyncManager: AsyncManager,
    private val remoteConfigProvider: RemoteConfigProvider,
) : UserIdProvider {
    override var advertisingId: String? = null
    override var isFetched: Boolean = false
    /**
     * Set while the background lookup runs; callers arriving then are queued instead of starting
     * another lookup.
     */
    private var isFetching: Boolean = false
    override var userId: String? = null
    override var uuid: String? = null
    override var isLimitAdTrackingEnabled: Boolean = true
    override val callbacks = mutableSetOf<(String?, Throwable?) -> Unit>()
    override var alternativeUserIDs: List<String> = listOf()

    enum class IDSPace {
        AAID,
        LOGIN,
        UUID
    }

    /**
     * Loaded from preferences at construction; setLoginData and logout update it.
     */
    private var cachedLoginId: String? = OpePreferenceManager.loginId

    /**
     * Rebuilds the list from scratch in the given order and skips spaces with no value; AAID adds
     * nothing. Example: [LOGIN, UUID] with no login and uuid "u1" under space "gen" gives
     * ["gen:u1"].
     */
    private fun buildAlternativeUserIDs(alternativeSpaces: List<IDSPace>) {
        val alternativeUserIDs = mutableListOf<String>()
        alternativeSpaces.forEach { space ->
            when (space) {
                IDSPace.LOGIN -> {
                    cachedLoginId?.let { alternativeUserIDs.add(it) }
                }


                IDSPace.UUID -> {
                    val uuidIdentifier = buildIdentifier(
                        remoteConfigProvider.remoteConfig?.customIdentifierGeneratedUUID,
                        uuid
                    )
                    uuidIdentifier?.let { alternativeUserIDs.add(it) }
                }

                else -> {}
            }
        }
        this.alternativeUserIDs = alternativeUserIDs
    }

    // "idSpace:id" when both are set, otherwise the bare id
    private fun buildIdentifier(idSpace: String?, id: String?): String? {
        // Example: ("aaid", "x1") gives "aaid:x1"; (null, "x1") or ("", "x1") gives "x1"; a null
        // or empty id gives null whatever the space.
        return if (!id.isNullOrEmpty() && !idSpace.isNullOrEmpty()) {
            "$idSpace:$id"
        } else if (!id.isNullOrEmpty()) {
            id
        } else {
            null
        }
    }

    override fun fetchAdvertisingId(callback: (String?, Throwable?) -> Unit) {
        Logger.d("fetching aaid")
        // Once fetched, the stored advertisingId is reused without a new lookup, but
        // handleCallback still recomputes userId, so login changes take effect.
        if (isFetched) {
            Logger.d("aaid already fetched")
            handleCallback(Result.success(advertisingId), callback)
            return
        }
        if (isFetching) {
            Logger.d("aaid fetching")
            callbacks.add(callback)
            return
        }
        this.isFetching = true
        asyncManager.runAsync {
            // Exceptions from the lookup are captured in the Result and reach callers as the error
            // argument.
            val result = runCatching {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // With tracking limited, null is reported, so resolution falls through to the
                // login id or uuid.
                if (!adInfo.isLimitAdTrackingEnabled) {
                    Logger.d("aaid fetched")
                    this.isLimitAdTrackingEnabled = false
                    adInfo.id
                } else {
                    Logger.d("aaid isLimitAdTrackingEnabled = true")
                    null
                }
            }
            // Marked fetched even after a failed or limited lookup, so later calls reuse the
            // stored value instead of querying again.
            this.isFetching = false
            this.isFetched = true
            handleCallback(result, callback)
        }
    }

    override fun logout() {
        this.cachedLoginId = null
        OpePreferenceManager.removeByKey("ope_loginId")
        // Recompute the user id without the login id
        fetchAdvertisingId { _, _ ->
            Logger.d("Logout")
        }
    }

    override fun setLoginData(account: String, idSpace: String) {
        // Hashing is chosen per id space in the remote config map; with no config or entry, the
        // raw account is used. Example: account "a1" in space "email" without hashing gives
        // "email:a1".
        val shouldHashed =
            remoteConfigProvider.remoteConfig?.customIdentifiersHashingConfig?.get(idSpace)
                ?: false
        val loginDataIdentifer = buildIdentifier(
            idSpace,
            if (shouldHashed) Encryptor.encrypt(account) else account
        )
        this.cachedLoginId = loginDataIdentifer
        OpePreferenceManager.loginId = loginDataIdentifer
        // Re-runs resolution so userId uses the new login id when no advertising id is present.
        fetchAdvertisingId { _, _ ->
            Logger.d("Set loginData")
        }
    }

    /**
     * Reads the persisted value, not cachedLoginId.
     */
    override fun getLoginId(): String? {
        return OpePreferenceManager.loginId
    }

    private fun handleCallback(fetchResult: Result<String?>, callback:
    (String?, Throwable?) -> Unit) {
        asyncManager.runAsync {
            // A failing device id lookup is ignored, and uuid keeps its previous value.
            runCatching { uuid = Installation.getDeviceId(context) }
            advertisingId = fetchResult.getOrNull()
            val error = fetchResult.exceptionOrNull()
            if (advertisingId != null) {
                // 1. Advertising ID
                buildAlternativeUserIDs(listOf(IDSPace.LOGIN, IDSPace.UUID))
                notifyCallbacks(buildIdentifier("aaid", advertisingId), error, callback)
            } else if (cachedLoginId != null) {
                // 2. Login ID
                buildAlternativeUserIDs(listOf(IDSPace.UUID))
                notifyCallbacks(cachedLoginId, error, callback)
            } else {
                // 3. No login ID: id space from the remote config and the uuid from the installation
                val id = remoteConfigProvider.remoteConfig?.customIdentifierGeneratedUUID
                buildAlternativeUserIDs(emptyList())
                // If uuid is also null or empty, userId becomes null.
                notifyCallbacks(buildIdentifier(id, uuid), error, callback)
            }
        }
    }

    private fun notifyCallbacks(id: String?, error: Throwable?, callback: (String?, Throwable?) -> Unit) {
        // Callbacks run on the main thread, and userId is written there just before they read it.
        Handler(Looper.getMainLooper()).post {
            this.userId = id
            callback(userId, error)
            // The direct caller is notified first. Then each queued callback is called once and
            // removed, which leaves the set empty for the next fetch.
            val iterator = callbacks.iterator()
            while (iterator.hasNext()) {
                val nextCallback = iterator.next()
                nextCallback(userId, error)
                iterator.remove()
            }
        }
    }

    companion object {
        const val ID_SPACE_AAID = "aaid"
    }
}
