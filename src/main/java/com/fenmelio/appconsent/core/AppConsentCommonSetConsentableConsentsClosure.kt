/*
 * A shared no-argument callback whose invoke is empty.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSetConsentableConsentsClosure : () -> Unit {
    override fun invoke() {
    }
}
