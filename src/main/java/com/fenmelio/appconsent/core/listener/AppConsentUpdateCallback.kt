/*
 * Declares a callback receiving either an updated flag or a possibly null error.
 */
package com.fenmelio.appconsent.core.listener

interface AppConsentUpdateCallback {
    fun onResult(updated: Boolean)
    fun onError(t: Throwable?)
}
