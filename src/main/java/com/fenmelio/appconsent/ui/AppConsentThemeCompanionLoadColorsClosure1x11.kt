/*
 * Passes a color string through AppConsentTheme.getSafeColorValue and assigns the returned value
 * to the theme's geoNoticeBannerBackgroundColor.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x11(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.geoNoticeBannerBackgroundColor = AppConsentTheme.getSafeColorValue(value)
    }
}
