/*
 * Catch-style handler for the accept flow that stores the thrown exception in the view model's
 * _accept state as Response.Error and emits nothing downstream.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelAcceptAllClosure1x3(
    private val viewModel: GeolocationViewModel
) : suspend FlowCollector<Boolean>.(Throwable) -> Unit {

    override suspend operator fun invoke(flowCollector: FlowCollector<Boolean>, exception: Throwable) {
        viewModel._accept.value = Response.Error(exception)
    }
}
