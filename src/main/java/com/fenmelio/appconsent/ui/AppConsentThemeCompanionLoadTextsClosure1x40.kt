/*
 * Sets the theme's continue-without-accepting button label from translatable texts for the
 * captured locale. A null result falls back to a string resource read through the captured
 * context, not to the earlier label.
 */
package com.fenmelio.appconsent.ui

import android.content.Context
import com.fenmelio.appconsent.core.model.TranslatableText
import java.util.Locale

internal class AppConsentThemeCompanionLoadTextsClosure1x40(
    private val thisApply: AppConsentTheme,
    private val locale: Locale,
    private val context: Context
) : (List<TranslatableText>) -> Unit {
    override fun invoke(it: List<TranslatableText>) {
        thisApply.buttonContinueWithoutAcceptingText = AppConsentTheme.getTextValue(it, locale)
            ?: context.getString(R.string.appconsent_v1_continue_without_accepting_button)
    }
}
