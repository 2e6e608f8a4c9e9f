/*
 * Fills the mandatory-purpose title on the captured theme with the text that matches a fixed
 * locale in a list of translatable texts.
 */
package com.fenmelio.appconsent.ui

import com.fenmelio.appconsent.core.model.TranslatableText
import java.util.Locale
import kotlin.jvm.internal.Lambda

internal class AppConsentThemeCompanionLoadTextsClosure1x23(
    private val thisApply: AppConsentTheme,
    private val locale: Locale
) : Lambda<Unit>(1), Function1<List<TranslatableText>, Unit> {
    /**
     * If getTextValue finds nothing and returns null, the title it already has stays.
     */
    override fun invoke(it: List<TranslatableText>) {
        thisApply.noticeMandatoryPurposeTitle = AppConsentTheme.Companion.getTextValue(it, locale)
            ?: thisApply.noticeMandatoryPurposeTitle
    }
}
