/*
 * Turns an upstream flow of State into a flow of Booleans; each collection hands off to
 * SetStackStatusCollector, which saves every State and emits the save result.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonSetStackStatusInlinedMapClosure(
    private val upstream: Flow<State>,
    internal val common: AppConsentCommon
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing runs until collect is called, and each collect starts a fresh upstream
        // collection with a new collector.
        upstream.collect(SetStackStatusCollector(collector, this))
    }
}
