/*
 * Converts the incoming string with AppConsentTheme.getSafeColorValue and writes the result to the
 * theme's switchOnButtonColor field.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x15(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.switchOnButtonColor = AppConsentTheme.getSafeColorValue(value)
    }
}
