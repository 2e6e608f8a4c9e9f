/*
 * Declares a callback reporting either a success flag or a thrown failure.
 */
package com.fenmelio.appconsent.core.listener

interface AppConsentPostXchangeUserDataCallback {
    fun callback(success: Boolean)
    fun error(throwable: Throwable)
}
