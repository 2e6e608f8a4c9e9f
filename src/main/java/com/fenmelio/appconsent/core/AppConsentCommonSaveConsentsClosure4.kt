/*
 * Error callback that ignores the Throwable it receives.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSaveConsentsClosure4 : (Throwable) -> Unit {
    override operator fun invoke(it: Throwable) {
    }
}
