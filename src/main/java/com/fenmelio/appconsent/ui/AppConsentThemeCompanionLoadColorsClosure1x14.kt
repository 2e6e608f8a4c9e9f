/*
 * Runs one color string through AppConsentTheme.getSafeColorValue and stores the result as the
 * theme's switchOnColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x14(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.switchOnColor = AppConsentTheme.getSafeColorValue(value)
    }
}
