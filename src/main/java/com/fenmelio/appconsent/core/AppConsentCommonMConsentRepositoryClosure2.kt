package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.repository.ConsentRepository

/**
 * Lazy initializer for ConsentRepository, delegating to CoreInjector.
 */
internal class AppConsentCommonMConsentRepositoryClosure2(
    private val coreInjector: CoreInjector,
    private val context: Context,
) : () -> ConsentRepository {
    /**
     * @return ConsentRepository instance
     */
    override fun invoke(): ConsentRepository = coreInjector.provideConsentRepository(context)
}
