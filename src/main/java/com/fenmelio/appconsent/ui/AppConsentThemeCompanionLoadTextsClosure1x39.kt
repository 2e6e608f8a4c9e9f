/*
 * Resolves translatable texts for the captured locale into the theme's finish description, and
 * keeps the existing description when getTextValue returns null.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.model.TranslatableText
import java.util.Locale

internal class AppConsentThemeCompanionLoadTextsClosure1x39(
    private val thisApply: AppConsentTheme,
    private val locale: Locale
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        thisApply.finishDescriptionText =
            AppConsentTheme.getTextValue(it, locale) ?: thisApply.finishDescriptionText
    }
}
