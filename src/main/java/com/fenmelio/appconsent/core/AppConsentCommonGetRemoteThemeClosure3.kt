/*
 * Supplies an error handler that ignores any Throwable passed to it.
 */
package com.fenmelio.appconsent.core

@Suppress("EmptyFunctionBlock")
internal object AppConsentCommonGetRemoteThemeClosure3 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}
