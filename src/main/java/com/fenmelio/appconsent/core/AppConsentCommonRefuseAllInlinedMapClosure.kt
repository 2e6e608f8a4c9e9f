/*
 * Maps a State flow to Booleans. Collecting it collects upstream, saves each state through the
 * common state DAO and emits each save result.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonRefuseAllInlinedMapClosure(
    private val upstream: Flow<State>,
    val common: AppConsentCommon,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AppConsentCommonRefuseAllMapCollector(collector, this))
    }
}
