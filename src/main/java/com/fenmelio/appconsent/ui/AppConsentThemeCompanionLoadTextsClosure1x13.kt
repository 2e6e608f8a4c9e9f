/*
 * Callback that sets buttonRefineByPartner to the text resolved for the stored locale, leaving the
 * existing value in place whenever the lookup returns null.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.model.TranslatableText

import java.util.Locale

internal class AppConsentThemeCompanionLoadTextsClosure1x13(
    private val theme: AppConsentTheme,
    private val locale: Locale,
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        theme.buttonRefineByPartner =
            AppConsentTheme.getTextValue(it, locale) ?: theme.buttonRefineByPartner
    }
}
