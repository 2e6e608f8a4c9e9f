/*
 * Completion callback that ignores the Boolean result it receives.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSaveConsentsClosure3 : (Boolean) -> Unit {
    override operator fun invoke(result: Boolean) {
    }
}
