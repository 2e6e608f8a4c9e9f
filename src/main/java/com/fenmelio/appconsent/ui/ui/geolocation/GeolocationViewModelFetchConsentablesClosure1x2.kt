/*
 * Receives a throwable with a consentable-list collector as its receiver and publishes it to the
 * view model's _consentables state as Response.Error, so observers see the failure instead of a
 * list.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelFetchConsentablesClosure1x2(
    private val viewModel: GeolocationViewModel
) : suspend FlowCollector<List<Consentable>>.(Throwable) -> Unit {

    override suspend operator fun invoke(flowCollector: FlowCollector<List<Consentable>>, exception: Throwable) {
        viewModel._consentables.value = Response.Error(exception)
    }
}
