/*
 * Runs one color string through AppConsentTheme.getSafeColorValue and stores the result as the
 * theme's actionBarColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x19(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.actionBarColor = AppConsentTheme.getSafeColorValue(value)
    }
}
