package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.Consentable
import kotlinx.coroutines.CoroutineScope

/**
 * Reports a loading failure to the notice listeners, and also to the
 * location listeners when any consentable relies on geolocation.
 */
internal class AppConsentCommonGetNoticeClosure1x1(
    private val common: AppConsentCommon,
    private val consentables: List<Consentable>,
    private val error: Throwable,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Notice listeners always get the error first; location listeners only get it afterwards, when
     * at least one consentable is geolocation.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in common.mNoticeListeners) {
            listener.onError(AppConsentError.LoadingError(error))
        }
        // Empty consentables give false here, so location listeners are skipped.
        if (consentables.any { it.isGeolocation }) {
            for (listener in common.mLocationListeners) {
                listener.onError(AppConsentError.LoadingError(error))
            }
        }
    }
}
