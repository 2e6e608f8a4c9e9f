/*
 * Flow that turns a notice flow into geolocation consentable lists: each collect call collects the
 * upstream anew through a GeolocationConsentableFilter, so every notice yields one filtered list.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelFetchConsentablesInvokeSuspendInlinedMapClosure1x1(
    private val upstream: Flow<Notice>
) : Flow<List<Consentable>> {
    override suspend fun collect(collector: FlowCollector<List<Consentable>>) {
        upstream.collect(GeolocationConsentableFilter(collector))
    }
}
