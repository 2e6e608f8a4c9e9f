/*
 * Defines a provider that resolves a user identifier. It fetches the advertising ID
 * asynchronously, reports the id or an error to callbacks, and keeps or clears login data.
 */
package com.obverel.mobile.android.internal.utils.userid

interface UserIdProvider {

    val isFetched: Boolean
    val advertisingId: String?
    val userId: String? // `aaid:` + advertisingId, the login id or the uuid identifier, depending on availability
    val uuid: String?
    val isLimitAdTrackingEnabled: Boolean
    /**
     * Callbacks receive the resolved id, or null, together with any error from the lookup.
     */
    val callbacks: MutableSet<(String?, Throwable?) -> Unit>
    var alternativeUserIDs: List<String>
    companion object {
        const val USER_ID_PROVIDER_IDENTIFIER_KEY = "identifier"
        const val USER_ID_PROVIDER_USER_ID_KEY = "userID"
    }

    fun fetchAdvertisingId(callback: (String?, Throwable?) -> Unit)
    fun getLoginId(): String?
    fun setLoginData(account: String, idSpace: String)
    fun logout()
}
