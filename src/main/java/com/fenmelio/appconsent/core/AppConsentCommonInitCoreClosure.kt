package com.fenmelio.appconsent.core

/**
 * No-op success callback for initialization.
 */
internal object AppConsentCommonInitCoreClosure : () -> Unit {
    /**
     * Called on successful initialization
     * Does nothing
     */
    override fun invoke() {
        // No-op
    }
}
