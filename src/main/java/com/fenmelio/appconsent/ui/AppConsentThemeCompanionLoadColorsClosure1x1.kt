/*
 * Runs one color string through AppConsentTheme.getSafeColorValue and stores the result as the
 * theme's textColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x1(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.textColor = AppConsentTheme.getSafeColorValue(value)
    }
}
