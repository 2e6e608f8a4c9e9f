package com.fenmelio.appconsent.core.listener

/**
 * Told of success, or of the exception when setting consentables failed.
 */
interface AppConsentSetConsentableConsentsCallback {
    fun onSuccess()
    fun onError(t: Throwable)
}
