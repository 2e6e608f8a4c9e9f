package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler for the vendor expiration flow.
 * Errors are silently ignored.
 */
internal class AppConsentCommonGetVendorExpirationClosure :
    suspend (FlowCollector<String>, Throwable) -> Unit {
    /**
     * Handle errors during vendor expiration checking
     * @param collector Downstream collector (unused)
     * @param throwable Error that occurred during vendor expiration check
     */
    override suspend fun invoke(collector: FlowCollector<String>, throwable: Throwable) {
        // Error intentionally ignored
    }
}
