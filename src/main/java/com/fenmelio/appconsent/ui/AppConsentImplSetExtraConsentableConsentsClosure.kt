/*
 * Turns an AppConsentSetConsentableConsentsCallback into a no-argument function whose every
 * invocation reports onSuccess to it.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.listener.AppConsentSetConsentableConsentsCallback

internal class AppConsentImplSetExtraConsentableConsentsClosure(private val callback: AppConsentSetConsentableConsentsCallback) :
    () -> Unit {
    override fun invoke() {
        callback.onSuccess()
    }
}
