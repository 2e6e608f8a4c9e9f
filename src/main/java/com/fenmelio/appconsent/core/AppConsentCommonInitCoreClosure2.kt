package com.fenmelio.appconsent.core

/**
 * No-op error callback for initialization.
 */
internal object AppConsentCommonInitCoreClosure2 : (Throwable) -> Unit {
    /**
     * Handle initialization errors
     * Intentionally does nothing
     */
    override fun invoke(throwable: Throwable) {
        // Intentionally empty
    }
}
