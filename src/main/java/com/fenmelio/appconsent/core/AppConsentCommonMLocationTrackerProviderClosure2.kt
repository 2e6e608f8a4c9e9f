package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.provider.LocationTrackerProvider

/**
 * Lazy initializer for LocationTrackerProvider, delegating to CoreInjector.
 */
internal class AppConsentCommonMLocationTrackerProviderClosure2(
    private val coreInjector: CoreInjector,
    private val context: Context,
) : () -> LocationTrackerProvider {
    /**
     * @return LocationTrackerProvider instance
     */
    override fun invoke(): LocationTrackerProvider =
        coreInjector.provideLocationTrackerProvider(context)
}
