/*
 * Converts the incoming string with AppConsentTheme.getSafeColorValue and writes the result to the
 * theme's buttonBackgroundColor field.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x7(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.buttonBackgroundColor = AppConsentTheme.getSafeColorValue(value)
    }
}
