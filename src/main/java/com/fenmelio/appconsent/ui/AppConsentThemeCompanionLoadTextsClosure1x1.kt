/*
 * Callback that resolves the introduction text for the stored locale, keeps the prior text when
 * the lookup yields null, and then copies it to the list title.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.model.TranslatableText

import java.util.Locale

internal class AppConsentThemeCompanionLoadTextsClosure1x1(
    private val theme: AppConsentTheme,
    private val locale: Locale,
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        theme.introductionText = AppConsentTheme.getTextValue(it, locale) ?: theme.introductionText
        // Runs after the update, so the list title gets the resolved or kept introduction text.
        theme.noticeInformationListTitleText = theme.introductionText
    }
}
