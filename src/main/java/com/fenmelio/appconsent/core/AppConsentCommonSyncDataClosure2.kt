/*
 * Error callback that takes a Throwable and does nothing with it.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSyncDataClosure2 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // No-op.
    }
}
