/*
 * Collector for the accept flow that writes each emitted Boolean into the view model's _accept
 * state as Response.Success, overwriting the previous value.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelAcceptAllInvokeSuspendInlinedCollectClosure1x1(
    private val viewModel: GeolocationViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._accept.value = Response.Success(value)
    }
}
