/*
 * Runs one color string through AppConsentTheme.getSafeColorValue and stores the result as the
 * theme's separatorColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x5(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.separatorColor = AppConsentTheme.getSafeColorValue(value)
    }
}
