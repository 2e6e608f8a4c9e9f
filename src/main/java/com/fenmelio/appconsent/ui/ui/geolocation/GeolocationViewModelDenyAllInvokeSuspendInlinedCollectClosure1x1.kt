/*
 * Collector for the deny flow that writes each emitted Boolean into the view model's _deny state
 * as Response.Success, overwriting the previous value.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelDenyAllInvokeSuspendInlinedCollectClosure1x1(
    private val viewModel: GeolocationViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._deny.value = Response.Success(value)
    }
}
