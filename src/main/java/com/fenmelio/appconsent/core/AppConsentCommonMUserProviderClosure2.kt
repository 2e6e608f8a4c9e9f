package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.UserProvider

/**
 * Lazy initializer for UserProvider, delegating to CoreInjector.
 */
internal class AppConsentCommonMUserProviderClosure2(
    private val coreInjector: CoreInjector,
    private val context: Context,
) : () -> UserProvider {
    /**
     * @return UserProvider instance
     */
    override fun invoke(): UserProvider = coreInjector.provideUserProvider(context)
}
