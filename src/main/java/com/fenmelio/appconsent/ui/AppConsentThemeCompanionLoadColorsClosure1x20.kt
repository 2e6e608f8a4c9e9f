/*
 * Converts the incoming string with AppConsentTheme.getSafeColorValue and writes the result to the
 * theme's actionBarTextColor field.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x20(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.actionBarTextColor = AppConsentTheme.getSafeColorValue(value)
    }
}
