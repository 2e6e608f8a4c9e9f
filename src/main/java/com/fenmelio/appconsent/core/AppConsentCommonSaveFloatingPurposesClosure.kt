/*
 * A shared no-argument callback whose invoke does nothing.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSaveFloatingPurposesClosure : () -> Unit {
    override fun invoke() {
    }
}
