/*
 * Runs one color string through AppConsentTheme.getSafeColorValue and stores the result as the
 * theme's statusBarColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x18(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.statusBarColor = AppConsentTheme.getSafeColorValue(value)
    }
}
