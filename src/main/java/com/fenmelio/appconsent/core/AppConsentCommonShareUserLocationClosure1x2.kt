/*
 * Completion callback that, only when given true, shares the user location through the common
 * object using the stored context and interval.
 */
package com.fenmelio.appconsent.core

import android.content.Context

internal class AppConsentCommonShareUserLocationClosure1x2(
    private val common: AppConsentCommon,
    private val context: Context,
    private val interval: Long
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) common.shareUserLocation(context, interval)
    }
}
