/*
 * Callback that copies the Boolean it receives, unchanged, onto the theme's displayActionsInline
 * flag.
 */
package com.fenmelio.appconsent.ui

internal class AppConsentThemeCompanionLoadConfigurationsClosure1x1(private val theme: AppConsentTheme) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        theme.displayActionsInline = value
    }
}
