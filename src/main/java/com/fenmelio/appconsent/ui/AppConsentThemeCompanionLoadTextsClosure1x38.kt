/*
 * Resolves translatable texts for the captured locale into the theme's finish subtitle, and keeps
 * the existing subtitle when getTextValue returns null.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.model.TranslatableText
import java.util.Locale

internal class AppConsentThemeCompanionLoadTextsClosure1x38(
    private val thisApply: AppConsentTheme,
    private val locale: Locale
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        thisApply.finishSubtitleText = AppConsentTheme.getTextValue(it, locale) ?: thisApply.finishSubtitleText
    }
}
