package com.fenmelio.appconsent.core.listener

/**
 * onResult says whether saving succeeded; onError gets the exception that stopped it.
 */
interface AppConsentSaveCallback {
    fun onResult(success: Boolean)
    fun onError(t: Throwable)
}
