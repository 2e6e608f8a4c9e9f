package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow chain for [AppConsentCommon.acceptAll]: maps each upstream state to the result
 * of persisting it.
 */
class AppConsentCommonAcceptAllInlinedMapClosure(
    internal val upstream: Flow<Any>,
    internal val common: AppConsentCommon,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect re-collects upstream, so every state is saved again for each collector.
        upstream.collect(AcceptAllStateCollector(collector, this))
    }
}
