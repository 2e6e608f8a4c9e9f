package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.XChangeProvider

/**
 * Lazy initializer for XChangeProvider, delegating to CoreInjector.
 */
internal class AppConsentCommonMXChangeProviderClosure2(
    private val coreInjector: CoreInjector,
    private val context: Context,
) : () -> XChangeProvider {
    /**
     * @return XChangeProvider instance
     */
    override fun invoke(): XChangeProvider = coreInjector.provideXChangeProvider(context)
}
