/*
 * Stores the received string unchanged as the theme's noticeSuccessImageUrl, with no conversion.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadDrawablesClosure1x3(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.noticeSuccessImageUrl = value
    }
}
