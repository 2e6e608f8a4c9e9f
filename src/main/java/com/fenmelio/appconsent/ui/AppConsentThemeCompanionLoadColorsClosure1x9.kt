/*
 * Converts the incoming string with AppConsentTheme.getSafeColorValue and writes the result to the
 * theme's onboardingBannerBackgroundColor field.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x9(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.onboardingBannerBackgroundColor = AppConsentTheme.getSafeColorValue(value)
    }
}
