/*
 * Collector that calls the success callback once for each emitted Boolean, whether it is true or
 * false.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonSyncDataInvokeSuspendInlinedCollectClosure3x1(
    private val success: () -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        success()
    }
}
