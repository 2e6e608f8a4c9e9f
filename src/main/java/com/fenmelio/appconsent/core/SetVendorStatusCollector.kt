/*
 * Collector that saves each incoming State through the common object's mStateDao, then passes the
 * Boolean returned by save downstream, giving one result per State.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class SetVendorStatusCollector(
    private val collector: FlowCollector<Boolean>,
    private val flow: AppConsentCommonSetVendorStatusInlinedMapClosure
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        // The save finishes before the emit, so if save throws, nothing is emitted for that State.
        flow.common.mStateDao.save(value).apply {
            collector.emit(this)
        }
    }
}
