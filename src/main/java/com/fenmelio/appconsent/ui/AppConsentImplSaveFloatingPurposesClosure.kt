/*
 * Wraps an AppconsentSaveExternalIdsListener as a no-argument function that calls success each
 * time it runs.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.listener.AppconsentSaveExternalIdsListener

internal class AppConsentImplSaveFloatingPurposesClosure(private val listener: AppconsentSaveExternalIdsListener) :
    () -> Unit {
    override fun invoke() {
        listener.success()
    }
}
