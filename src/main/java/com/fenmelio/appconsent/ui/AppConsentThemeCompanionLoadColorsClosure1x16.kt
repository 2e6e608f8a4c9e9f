/*
 * Runs one color string through AppConsentTheme.getSafeColorValue and stores the result as the
 * theme's switchOffColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x16(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.switchOffColor = AppConsentTheme.getSafeColorValue(value)
    }
}
