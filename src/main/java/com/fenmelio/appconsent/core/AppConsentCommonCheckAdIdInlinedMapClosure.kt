package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow chain for [AppConsentCommon.checkAdId]: compares each upstream AdId with the stored
 * one, and clears consents when it changed.
 */
class AppConsentCommonCheckAdIdInlinedMapClosure(
    internal val upstream: Flow<Any>,
    internal val common: AppConsentCommon,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Every upstream value goes through the id comparison before Unit reaches the caller.
        upstream.collect(CheckAdIdStateCollector(collector, this))
    }
}
