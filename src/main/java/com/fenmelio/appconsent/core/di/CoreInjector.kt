package com.fenmelio.appconsent.core.di

import android.content.Context
import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.dao.StateDao
import com.fenmelio.appconsent.core.provider.ConfigurationProvider
import com.fenmelio.appconsent.core.provider.ConsentProvider
import com.fenmelio.appconsent.core.provider.LocationTrackerProvider
import com.fenmelio.appconsent.core.provider.UserProvider
import com.fenmelio.appconsent.core.provider.XChangeProvider
import com.fenmelio.appconsent.core.repository.ConsentRepository
import com.fenmelio.appconsent.core.repository.XchangeRepository
import unnamed.AppConsentServiceFactory

/** Builds the SDK's storage, providers and repositories; the HTTP client is made once. */
object CoreInjector {
    private var consentRepository: ConsentRepository? = null

    /**
     * Unlike the repository, DAOs and providers are new on each call; they share data only through
     * the preferences they open.
     */
    fun provideStateDao(context: Context) = StateDao(context)

    fun provideConfigDao(context: Context) = ConfigurationDao(context)

    /**
     * Synchronized so that concurrent first calls build one HTTP client and repository; later
     * calls get the cached one.
     */
    @Synchronized
    fun provideConsentRepository(context: Context): ConsentRepository =
        consentRepository ?: ConsentRepository(AppConsentServiceFactory.createClient(context)).also { consentRepository = it }

    fun provideXchangeRepository(context: Context) = XchangeRepository(provideConsentRepository(context))

    fun provideConfigurationProvider(context: Context) =
        ConfigurationProvider(context, provideConsentRepository(context), provideConfigDao(context))

    fun provideConsentProvider(context: Context) = ConsentProvider(context, provideStateDao(context))

    fun provideUserProvider(context: Context) = UserProvider(context)

    fun provideLocationTrackerProvider(context: Context) = LocationTrackerProvider(context)

    /**
     * Each call gives a new XChangeProvider with no data, so the caller has to keep the instance
     * it fills.
     */
    fun provideXChangeProvider(context: Context) = XChangeProvider()
}
