/*
 * Suspend flow error handler that discards every Throwable it receives and emits nothing to the
 * collector.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonSyncXchangeDataClosure1x1 : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
        // Errors are ignored.
    }
}
