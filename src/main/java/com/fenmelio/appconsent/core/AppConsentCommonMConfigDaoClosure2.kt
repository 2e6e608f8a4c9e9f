package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.di.CoreInjector

/**
 * Lazy initializer for ConfigurationDao, delegating to CoreInjector.
 */
internal class AppConsentCommonMConfigDaoClosure2(
    private val coreInjector: CoreInjector,
    // Android context for DAO creation
    private val context: Context,
) : () -> ConfigurationDao {
    /**
     * @return ConfigurationDao instance
     */
    override fun invoke(): ConfigurationDao = coreInjector.provideConfigDao(context)
}
