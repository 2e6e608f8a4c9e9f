/*
 * Converts the incoming string with AppConsentTheme.getSafeColorValue and writes the result to the
 * theme's switchOffButtonColor field.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x17(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.switchOffButtonColor = AppConsentTheme.getSafeColorValue(value)
    }
}
