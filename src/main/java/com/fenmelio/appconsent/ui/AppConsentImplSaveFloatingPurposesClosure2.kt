/*
 * Wraps an AppconsentSaveExternalIdsListener as a function that passes any throwable, including
 * null, to failed.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.listener.AppconsentSaveExternalIdsListener

internal class AppConsentImplSaveFloatingPurposesClosure2(private val listener: AppconsentSaveExternalIdsListener) :
    (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        listener.failed(e)
    }
}
