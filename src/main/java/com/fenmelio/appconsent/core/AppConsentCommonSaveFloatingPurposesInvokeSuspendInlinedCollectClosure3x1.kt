/*
 * Collects the floating-purposes save response: a default-instance response calls
 * clearSaveFloatingTime on the consent provider before success runs; any other response fails with
 * its description.
 */
package com.fenmelio.appconsent.core

import ac.AcError

import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonSaveFloatingPurposesInvokeSuspendInlinedCollectClosure3x1(
    private val common: AppConsentCommon,
    private val success: () -> Unit,
    private val failed: (Throwable) -> Unit
) : FlowCollector<AcError.ErrorResponse> {

    override suspend fun emit(value: AcError.ErrorResponse) {
        if (value == AcError.ErrorResponse.getDefaultInstance()) {
            common.mConsentProvider.clearSaveFloatingTime()
            success()
        } else {
            failed(Throwable(value.description))
        }
    }
}
