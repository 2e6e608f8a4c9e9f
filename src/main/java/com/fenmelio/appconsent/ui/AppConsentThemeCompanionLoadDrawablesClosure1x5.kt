/*
 * Callback that writes each received string into the theme's geo advertising icon URL.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadDrawablesClosure1x5(
    private val theme: AppConsentTheme,
) : (String) -> Unit {
    override fun invoke(it: String) {
        theme.geoAdvertisingIconUrl = it
    }
}
