package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.ConfigurationProvider

/**
 * Lazy initializer for ConfigurationProvider, delegating to CoreInjector.
 */
internal class AppConsentCommonMConfigurationProviderClosure2(
    private val coreInjector: CoreInjector,
    private val context: Context,
) : () -> ConfigurationProvider {
    /**
     * @return ConfigurationProvider instance
     */
    override fun invoke(): ConfigurationProvider = coreInjector.provideConfigurationProvider(context)
}
