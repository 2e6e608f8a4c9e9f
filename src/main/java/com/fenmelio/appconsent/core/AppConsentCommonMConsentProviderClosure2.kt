package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.ConsentProvider

/**
 * Lazy initializer for ConsentProvider, delegating to CoreInjector.
 */
internal class AppConsentCommonMConsentProviderClosure2(
    private val coreInjector: CoreInjector,
    private val context: Context,
) : () -> ConsentProvider {
    /**
     * @return ConsentProvider instance
     */
    override fun invoke(): ConsentProvider = coreInjector.provideConsentProvider(context)
}
