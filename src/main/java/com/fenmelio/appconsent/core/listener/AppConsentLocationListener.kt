package com.fenmelio.appconsent.core.listener

import com.fenmelio.appconsent.core.AppConsentError

/**
 * Told whether location sharing is allowed, or of the failure.
 */
interface AppConsentLocationListener {
    fun onResult(allowed: Boolean)
    fun onError(error: AppConsentError)
}
