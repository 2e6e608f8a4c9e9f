/*
 * Callback with no arguments that does nothing when invoked.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSyncDataClosure : () -> Unit {
    override fun invoke() {
        // No-op.
    }
}
