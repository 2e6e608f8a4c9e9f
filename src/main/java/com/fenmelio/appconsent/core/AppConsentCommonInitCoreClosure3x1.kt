package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler for the init flow.
 * Forwards the error to the caller's error callback.
 */
internal class AppConsentCommonInitCoreClosure3x1(
    // User's error callback
    private val onError: (Throwable) -> Unit,
) : suspend (FlowCollector<Unit>, Throwable) -> Unit {
    /**
     * Handle initialization errors
     * @param collector Downstream collector (unused)
     * @param throwable Exception that occurred during init
     */
    override suspend fun invoke(collector: FlowCollector<Unit>, throwable: Throwable) = onError(throwable)
}
