/*
 * Supplier that returns the theme from UIInjector, asking it again on every invocation rather than
 * caching a result.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.ui.di.UIInjector

internal object AppConsentThemeCompanionLoadFromRemoteInstanceClosure2 : () -> AppConsentTheme {
    override fun invoke(): AppConsentTheme {
        return UIInjector.provideAppConsentTheme()
    }
}
