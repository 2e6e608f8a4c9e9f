/*
 * Callback that writes each received string into the theme's notice information icon URL.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadDrawablesClosure1x4(
    private val theme: AppConsentTheme,
) : (String) -> Unit {
    override fun invoke(it: String) {
        theme.noticeInformationIconUrl = it
    }
}
