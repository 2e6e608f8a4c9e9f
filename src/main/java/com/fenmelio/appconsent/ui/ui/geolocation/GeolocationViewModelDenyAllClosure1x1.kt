/*
 * Flow body that emits each given id in list order, suspending on each emit; an empty list
 * completes without emitting.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelDenyAllClosure1x1(
    private val ids: List<Int>
) : suspend FlowCollector<Int>.() -> Unit {
    override suspend operator fun invoke(flowCollector: FlowCollector<Int>) {
        for (id in ids) {
            flowCollector.emit(id)
        }
    }
}
