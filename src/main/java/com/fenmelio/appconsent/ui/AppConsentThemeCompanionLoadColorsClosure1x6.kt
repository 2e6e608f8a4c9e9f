package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x6(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        // This must run first, because the next line copies the converted border color.
        theme.buttonBorderColor = AppConsentTheme.getSafeColorValue(value)
        // Button text takes the border color as well
        theme.buttonTextColor = theme.buttonBorderColor
    }
}
