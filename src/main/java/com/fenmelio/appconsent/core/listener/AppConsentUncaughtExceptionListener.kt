/*
 * Declares a single-method listener that takes no arguments and returns nothing.
 */
package com.fenmelio.appconsent.core.listener

interface AppConsentUncaughtExceptionListener {
    fun onBeforeUncaughtException()
}
