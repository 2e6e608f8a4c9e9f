/*
 * Callback taking an optional Throwable and ignoring it, null or not.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSaveExternalIdsClosure2 : (Throwable?) -> Unit {
    override operator fun invoke(error: Throwable?) {
    }
}
