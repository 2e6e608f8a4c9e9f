/*
 * Callback that feeds its string to AppConsentTheme.getSafeColorValue and stores the result in the
 * theme's switchUnsetColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x12(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.switchUnsetColor = AppConsentTheme.getSafeColorValue(value)
    }
}
