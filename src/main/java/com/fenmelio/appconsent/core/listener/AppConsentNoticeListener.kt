package com.fenmelio.appconsent.core.listener

import com.fenmelio.appconsent.core.AppConsentError

/**
 * Told when the notice ends with consent given, or of a failure.
 */
interface AppConsentNoticeListener {
    fun onConsentGiven()
    fun onError(error: AppConsentError)
}
