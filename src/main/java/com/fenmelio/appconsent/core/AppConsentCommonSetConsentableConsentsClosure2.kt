/*
 * A shared error callback that discards the throwable it receives.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSetConsentableConsentsClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
