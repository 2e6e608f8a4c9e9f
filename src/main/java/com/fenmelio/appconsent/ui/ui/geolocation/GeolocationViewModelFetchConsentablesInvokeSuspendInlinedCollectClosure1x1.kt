/*
 * Collector that stores each consentable list it receives, including an empty one, in the view
 * model's _consentables state as Response.Success, replacing the value held before.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelFetchConsentablesInvokeSuspendInlinedCollectClosure1x1(
    private val viewModel: GeolocationViewModel
) : FlowCollector<List<Consentable>> {
    override suspend fun emit(value: List<Consentable>) {
        viewModel._consentables.value = Response.Success(value)
    }
}
