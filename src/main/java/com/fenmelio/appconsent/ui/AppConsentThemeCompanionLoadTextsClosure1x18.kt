/*
 * Callback that sets noticeChoice to the text resolved for the stored locale, keeping the current
 * value when that lookup returns null.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.model.TranslatableText

import java.util.Locale

internal class AppConsentThemeCompanionLoadTextsClosure1x18(
    private val theme: AppConsentTheme,
    private val locale: Locale,
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        theme.noticeChoice = AppConsentTheme.getTextValue(it, locale) ?: theme.noticeChoice
    }
}
