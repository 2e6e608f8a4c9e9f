package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Terminal collector for init completion.
 * Invokes the onReady callback, then the caller's success callback.
 */
class AppConsentCommonInitCoreInvokeSuspendInlinedCollectClosure3x1(
    private val common: AppConsentCommon,
    // User's success callback
    private val success: () -> Unit,
) : FlowCollector<Unit> {
    /**
     * Handle successful initialization
     */
    override suspend fun emit(value: Unit) {
        // onReady runs before the caller's callback, so an exception from it skips success.
        common.onReady()
        success()
    }
}
