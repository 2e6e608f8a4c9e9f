/*
 * Callback with no arguments whose invocation does nothing.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSaveExternalIdsClosure : () -> Unit {
    override operator fun invoke() {
    }
}
