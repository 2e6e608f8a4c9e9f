/*
 * Collector that saves each incoming State through the common object's mStateDao, then passes the
 * Boolean returned by save downstream, giving one result per State.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class SetStackStatusCollector(
    private val collector: FlowCollector<Boolean>,
    private val flow: AppConsentCommonSetStackStatusInlinedMapClosure
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        flow.common.mStateDao.save(value).apply {
            collector.emit(this)
        }
    }
}
