/*
 * A singleton no-argument callback whose invocation has no effect at all.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCorePremiumDefaultImplsClosure8: () -> Unit {
    override fun invoke() {
        // Does nothing
    }
}
