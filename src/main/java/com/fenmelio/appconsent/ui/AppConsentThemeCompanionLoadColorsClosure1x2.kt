package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadColorsClosure1x2(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(value: String) {
        theme.copyrightColor = AppConsentTheme.getSafeColorValue(value)
    }
}
