/*
 * Converts the incoming string with AppConsentTheme.getSafeColorValue and writes the result to the
 * theme's onboardingBackgroundColor field.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x8(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.onboardingBackgroundColor = AppConsentTheme.getSafeColorValue(value)
    }
}
