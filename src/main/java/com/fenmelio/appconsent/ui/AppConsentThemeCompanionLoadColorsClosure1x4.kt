/*
 * Converts the incoming string with AppConsentTheme.getSafeColorValue and writes the result to the
 * theme's bannerBackgroundColor field.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x4(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.bannerBackgroundColor = AppConsentTheme.getSafeColorValue(value)
    }
}
