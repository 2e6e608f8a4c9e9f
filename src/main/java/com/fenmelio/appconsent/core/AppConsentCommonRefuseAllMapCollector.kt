/*
 * Collects each State from the refuse-all map, saves it with mStateDao.save, and forwards that
 * Boolean result downstream once per state.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonRefuseAllMapCollector(
    private val downstream: FlowCollector<Boolean>,
    private val flow: AppConsentCommonRefuseAllInlinedMapClosure,
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        downstream.emit(flow.common.mStateDao.save(value))
    }
}
