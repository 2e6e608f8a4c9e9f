/*
 * Calls the success callback once per emitted Boolean, without looking at the value.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonSetExtraConsentableConsentsInvokeSuspendInlinedCollectClosure3x1(private val onSuccess: () -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onSuccess()
    }
}
