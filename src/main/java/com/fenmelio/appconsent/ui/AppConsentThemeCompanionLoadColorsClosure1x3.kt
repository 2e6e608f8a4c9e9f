/*
 * Runs one color string through AppConsentTheme.getSafeColorValue and stores the result as the
 * theme's bannerTitleColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x3(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.bannerTitleColor = AppConsentTheme.getSafeColorValue(value)
    }
}
