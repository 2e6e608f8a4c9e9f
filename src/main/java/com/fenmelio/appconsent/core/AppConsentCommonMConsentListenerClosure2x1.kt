package com.fenmelio.appconsent.core

import kotlinx.coroutines.CoroutineScope

/**
 * Notifies registered listeners once consent is given.
 */
internal class AppConsentCommonMConsentListenerClosure2x1(
    // Whether geolocation is set
    private val geolocationSet: Boolean,
    // Shared state containing listeners
    private val common: AppConsentCommon,
) : suspend (CoroutineScope) -> Unit {
    /**
     * 1. Notify location listeners if geolocation is set
     * 2. Notify notice listeners of consent
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Location listeners run only when geolocation is set, so each always receives true;
        // notice listeners are then notified in every case.
        if (geolocationSet) {
            common.mLocationListeners.forEach { listener -> listener.onResult(geolocationSet) }
        }
        common.mNoticeListeners.forEach { listener -> listener.onConsentGiven() }
    }
}
