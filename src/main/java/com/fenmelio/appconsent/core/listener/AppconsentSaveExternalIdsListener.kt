package com.fenmelio.appconsent.core.listener

/**
 * t is nullable, so a failure may arrive without an exception.
 */
interface AppconsentSaveExternalIdsListener {
    fun success()
    fun failed(t: Throwable?)
}
