/*
 * Terminal collector that hands every emitted Boolean to the complete callback and emits nothing
 * further.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonSaveConsentsInvokeSuspendInlinedCollectClosure5x1(
    private val complete: (Boolean) -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        complete.invoke(value)
    }
}
