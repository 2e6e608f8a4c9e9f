/*
 * Declares the single check that callers use to ask whether tracking consent is present.
 */
package com.obverel.mobile.android.internal.utils.gdpr

interface ConsentManager {
    fun hasConsent(): Boolean
}
