/*
 * Wraps a Boolean flow so each value passes through AppConsentCommonSaveConsentsMapCollector,
 * which reads notifyNoticeListener and common from this instance.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonSaveConsentsInlinedMapClosure(
    private val upstream: Flow<Boolean>,
    val notifyNoticeListener: Boolean,
    val common: AppConsentCommon,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AppConsentCommonSaveConsentsMapCollector(collector, this))
    }
}
