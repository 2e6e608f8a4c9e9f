package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.repository.XchangeRepository

/**
 * Lazy initializer for XchangeRepository, delegating to CoreInjector.
 */
internal class AppConsentCommonMXchangeRepositoryClosure2(
    private val coreInjector: CoreInjector,
    private val context: Context,
) : () -> XchangeRepository {
    /**
     * @return XchangeRepository instance
     */
    override fun invoke(): XchangeRepository = coreInjector.provideXchangeRepository(context)
}
