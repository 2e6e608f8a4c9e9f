/*
 * A singleton error handler that accepts any Throwable and discards it.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCorePremiumDefaultImplsClosure7: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Errors are ignored
    }
}
