/*
 * Converts the incoming string with AppConsentTheme.getSafeColorValue and writes the result to the
 * theme's geoNoticeBackgroundColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x10(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.geoNoticeBackgroundColor = AppConsentTheme.getSafeColorValue(value)
    }
}
