/*
 * A shared callback that accepts a nullable throwable and ignores it.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSaveFloatingPurposesClosure2 : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
    }
}
