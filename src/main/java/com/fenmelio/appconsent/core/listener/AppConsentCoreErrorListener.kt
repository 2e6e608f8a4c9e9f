/*
 * Declares a callback that receives an error message, which may be null.
 */
package com.fenmelio.appconsent.core.listener

interface AppConsentCoreErrorListener {
    fun onCoreError(error: String?)
}
