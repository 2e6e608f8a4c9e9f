package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.util.consentables

import kotlinx.coroutines.CoroutineScope

internal class AppConsentCommonSaveConsentsClosure2x1(
    private val common: AppConsentCommon,
    private val error: Throwable,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Notice listeners always get the error first. Location listeners get it only when some
     * consentable is a geolocation one.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // an error occurred, notify the notice listeners.
        common.mNoticeListeners.forEach {
            // Each listener gets its own ConsentError wrapping the same throwable.
            it.onError(AppConsentError.ConsentError(error))
        }

        // if any consentable is a geolocation one, notify the location listeners too.
        val state = common.mStateDao.getState()
        if (state.consentables.any { it.isGeolocation }) {
            common.mLocationListeners.forEach {
                it.onError(AppConsentError.ConsentError(error))
            }
        }
    }
}
