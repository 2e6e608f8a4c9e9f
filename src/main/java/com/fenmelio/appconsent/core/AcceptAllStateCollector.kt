package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State
import kotlinx.coroutines.flow.FlowCollector

/**
 * Terminal stage of [AppConsentCommon.acceptAll]: receives the [State], persists
 * it, and emits a boolean success flag back to the caller's collector.
 */
class AcceptAllStateCollector(
    private val collector: FlowCollector<Boolean>,
    private val outer: AppConsentCommonAcceptAllInlinedMapClosure,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The cast throws ClassCastException unless upstream emits a State; the result of save is
        // forwarded unchanged.
        val success = outer.common.mStateDao.save(value as State)
        collector.emit(success)
    }
}
