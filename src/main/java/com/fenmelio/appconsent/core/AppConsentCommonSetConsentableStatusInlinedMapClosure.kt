/*
 * Maps a flow of states to a flow of Booleans by saving each state through the common object's
 * state store.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonSetConsentableStatusInlinedMapClosure(
    private val flow: Flow<State>,
    private val common: AppConsentCommon
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Persists each emitted state and forwards whether saving succeeded
        flow.collect(object : FlowCollector<State> {
            override suspend fun emit(value: State) {
                // Nothing is saved until this flow is collected, and collecting it a second time
                // saves every state again.
                val saved = common.mStateDao.save(value)
                collector.emit(saved)
            }
        })
    }
}
