package com.fenmelio.appconsent.ui

import android.content.Context

/**
 * AppConsent user interface class API
 * @param context application or activity context
 * @param appKey management application key
 * @param theme AppConsent theme
 * @param forceApplyGDPR force apply GDPR policy (default: false)
 * @param onReady callback invoked when the consent is ready
 */
class AppConsentUI @JvmOverloads constructor(
    context: Context,
    appKey: String,
    theme: AppConsentTheme = AppConsentTheme.Builder(context).build(),
    forceApplyGDPR: Boolean = false,
    onReady: (AppConsentImpl) -> Unit = {}
) : AppConsentImpl(context.applicationContext, appKey, theme, forceApplyGDPR, onReady)
