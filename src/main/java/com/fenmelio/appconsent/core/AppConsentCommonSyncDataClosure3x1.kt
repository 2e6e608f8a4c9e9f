/*
 * Adapts a plain error callback into a suspend flow error handler that forwards the Throwable and
 * emits nothing downstream.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonSyncDataClosure3x1(
    private val error: (Throwable) -> Unit
) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
        error(e)
    }
}
