/*
 * Handles errors from a Boolean flow by logging only: Log.e gets the throwable, tagged with the
 * collector's runtime class simple name; no state changes.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.core.util.Log

import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelSetConsentableStatusClosure1x1 :
    suspend (FlowCollector<Boolean>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
        Log.e(collector.javaClass.simpleName, e)
    }
}
