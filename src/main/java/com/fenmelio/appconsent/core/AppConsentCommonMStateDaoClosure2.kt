package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.dao.StateDao
import com.fenmelio.appconsent.core.di.CoreInjector

/**
 * Lazy initializer for StateDao, delegating to CoreInjector.
 */
internal class AppConsentCommonMStateDaoClosure2(
    private val coreInjector: CoreInjector,
    // Android context for DAO creation
    private val context: Context,
) : () -> StateDao {
    /**
     * @return StateDao instance
     */
    override fun invoke(): StateDao = coreInjector.provideStateDao(context)
}
