/*
 * Stores the received string unchanged as the theme's onboardingImageUrl, with no conversion.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadDrawablesClosure1x2(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.onboardingImageUrl = value
    }
}
