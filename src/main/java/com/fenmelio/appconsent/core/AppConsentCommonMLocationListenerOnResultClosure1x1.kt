package com.fenmelio.appconsent.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Shares the user location after a location result.
 */
internal class AppConsentCommonMLocationListenerOnResultClosure1x1(
    // Shared state containing location tracker
    private val common: AppConsentCommon,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Share location using the tracker's share interval
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The interval is read from the tracker provider on every invocation, not captured at
        // construction.
        common.shareUserLocation(context, common.mLocationTrackerProvider.shareLocationInterval)
    }
}
