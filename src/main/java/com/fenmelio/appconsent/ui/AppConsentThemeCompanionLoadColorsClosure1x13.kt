/*
 * Callback that feeds its string to AppConsentTheme.getSafeColorValue and stores the result in the
 * theme's switchUnsetButtonColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x13(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.switchUnsetButtonColor = AppConsentTheme.getSafeColorValue(value)
    }
}
