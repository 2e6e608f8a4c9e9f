/*
 * A singleton handler for a nullable Throwable that discards whatever it receives, including null.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCorePremiumDefaultImplsClosure9: (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Errors are ignored
    }
}
