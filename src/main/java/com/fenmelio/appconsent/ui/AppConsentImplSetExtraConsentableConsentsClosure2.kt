/*
 * Turns an AppConsentSetConsentableConsentsCallback into a function that takes a non-null
 * Throwable and passes it to onError.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.listener.AppConsentSetConsentableConsentsCallback

internal class AppConsentImplSetExtraConsentableConsentsClosure2(private val callback: AppConsentSetConsentableConsentsCallback) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.onError(it)
    }
}
