/*
 * Catch handler that passes the caught Throwable to the wrapped error callback. It emits nothing
 * to the collector.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonSaveConsentsClosure5x1(
    private val error: (Throwable) -> Unit,
) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
        error.invoke(e)
    }
}
