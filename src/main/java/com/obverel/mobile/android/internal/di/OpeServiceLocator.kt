/*
 * Lazily builds and caches one instance of each SDK service in a process-wide object, and wires
 * each service's dependencies by calling the other provide methods. init must run first, because
 * it stores the Context, the pinning flag, the remote config URL and the defaults that later
 * constructors read. A provider whose chain reaches one of those lateinit fields before init
 * throws UninitializedPropertyAccessException. Each instance is kept once built, so values passed
 * to a later init call do not reach services that already exist.
 */
package com.obverel.mobile.android.internal.di

import android.annotation.SuppressLint
import android.content.Context

import com.google.gson.Gson
import com.obverel.mobile.android.external.RemoteConfigDefaults
import com.obverel.mobile.android.internal.SHA256Extractor
import com.obverel.mobile.android.internal.utils.appcheck.AppCheckManager
import com.obverel.mobile.android.internal.utils.appcheck.AppCheckManagerImpl
import com.obverel.mobile.android.internal.utils.appstate.ApplicationStateUtils
import com.obverel.mobile.android.internal.utils.appstate.ApplicationStateUtilsImpl
import com.obverel.mobile.android.internal.utils.async.AsyncManager
import com.obverel.mobile.android.internal.utils.async.AsyncManagerImpl
import com.obverel.mobile.android.internal.utils.audiences.AudienceRetriever
import com.obverel.mobile.android.internal.utils.audiences.AudienceRetrieverImpl
import com.obverel.mobile.android.internal.utils.customproperties.CustomPropertiesProvider
import com.obverel.mobile.android.internal.utils.customproperties.CustomPropertiesProviderImpl
import com.obverel.mobile.android.internal.utils.eventqueue.EventQueue
import com.obverel.mobile.android.internal.utils.eventqueue.EventQueueImpl
import com.obverel.mobile.android.internal.utils.gdpr.ConsentManager
import com.obverel.mobile.android.internal.utils.gdpr.ConsentManagerImpl
import com.obverel.mobile.android.internal.utils.privacy.OpePrivacyWebDialogProvider
import com.obverel.mobile.android.internal.utils.remoteconfig.RemoteConfigProvider
import com.obverel.mobile.android.internal.utils.remoteconfig.RemoteConfigProviderImpl
import com.obverel.mobile.android.internal.utils.tracker.DefaultEventSender
import com.obverel.mobile.android.internal.utils.tracker.DeviceInfoRetriever
import com.obverel.mobile.android.internal.utils.tracker.EventSender
import com.obverel.mobile.android.internal.utils.tracker.EventTracker
import com.obverel.mobile.android.internal.utils.tracker.EventTrackerImpl
import com.obverel.mobile.android.internal.utils.tracker.InitSdkTracker
import com.obverel.mobile.android.internal.utils.userid.UserIdProvider
import com.obverel.mobile.android.internal.utils.userid.UserIdProviderImpl

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import fr.fentefen.lefigarov3.communication.ServerRedirect
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

/**
 * The object keeps the Context handed to init in a static field for the life of the process, which
 * this lint check would otherwise report.
 */
@SuppressLint("StaticFieldLeak")
internal object OpeServiceLocator {

    /**
     * Set only by init, and read when DeviceInfoRetriever, EventQueueImpl, SHA256Extractor and
     * UserIdProviderImpl are first constructed.
     */
    private lateinit var context: Context

    private lateinit var appCheckManager: AppCheckManager

    private lateinit var applicationStateUtils: ApplicationStateUtils
    private lateinit var asyncManager: AsyncManager
    private lateinit var audienceRetriever: AudienceRetriever
    private lateinit var consentManager: ConsentManager
    private lateinit var customPropertiesProvider: CustomPropertiesProvider
    private lateinit var deviceInfoRetriever: DeviceInfoRetriever
    private lateinit var eventQueue: EventQueue
    /**
     * Typed as the concrete DefaultEventSender, while provideEventSender exposes it as the
     * EventSender interface.
     */
    private lateinit var eventSender: DefaultEventSender
    private lateinit var gson: Gson
    private lateinit var initSdkTracker: InitSdkTracker
    private lateinit var okHttpClient: OkHttpClient
    private lateinit var remoteConfigProvider: RemoteConfigProvider
    private lateinit var remoteConfigDefaults: RemoteConfigDefaults
    private lateinit var sha256Extractor: SHA256Extractor
    private lateinit var userIdProvider: UserIdProvider

    private lateinit var eventTracker: EventTracker

    private lateinit var privacyWebDialogProvider: OpePrivacyWebDialogProvider

    /**
     * Read only when the shared OkHttpClient is first built, so changing it through init
     * afterwards does not affect the cached client.
     */
    private var isPinningEnabled: Boolean = true

    /**
     * Stays empty until init runs with a non-empty client id, and RemoteConfigProviderImpl
     * captures it when that provider is first created.
     */
    private var configUrl: String = ""

    // The CUSTOMER placeholder in the template is replaced by the client id.
    private fun buildRemoteConfigUrl(clientId: String): String {
        // String.replace swaps every occurrence, so a client id of abc yields the template with
        // CUSTOMER replaced by abc.
        return "https://CUSTOMER.sdk-cloud.example/mobile-sdk/config.json".replace("CUSTOMER", clientId)
    }

    /**
     * Only assigns fields and builds nothing. It must come before the first provide call whose
     * chain reaches context, configUrl, remoteConfigDefaults or isPinningEnabled.
     */
    @JvmStatic
    fun init(context: Context, isPinningEnable: Boolean, clientId: String, remoteConfigDefaults: RemoteConfigDefaults) {
        this.context = context
        this.isPinningEnabled = isPinningEnable
        // An empty client id leaves configUrl empty rather than substituting an empty string into
        // the template.
        this.configUrl = if (clientId.isNotEmpty()) buildRemoteConfigUrl(clientId) else ""
        this.remoteConfigDefaults = remoteConfigDefaults
    }

    @JvmStatic
    fun provideAppCheckManager(): AppCheckManager {
        // Every provider follows this check-then-assign pattern: isInitialized on the lateinit
        // field tells whether the instance exists. A first call here also builds the user id
        // provider and, through it, the remote config provider and HTTP client.
        if (!::appCheckManager.isInitialized) {
            appCheckManager = AppCheckManagerImpl(provideUserIdProvider())
        }

        return appCheckManager
    }

    @JvmStatic
    fun provideApplicationStateUtils(): ApplicationStateUtils {
        if (!OpeServiceLocator::applicationStateUtils.isInitialized) {
            applicationStateUtils = ApplicationStateUtilsImpl()
        }
        return applicationStateUtils
    }

    @JvmStatic
    fun provideAsyncManager(): AsyncManager {
        if (!OpeServiceLocator::asyncManager.isInitialized) {
            asyncManager = AsyncManagerImpl()
        }
        return asyncManager
    }

    @JvmStatic
    fun provideAudienceRetriever(): AudienceRetriever {
        if (!OpeServiceLocator::audienceRetriever.isInitialized) {
            // Shares the single cached HTTP client, Gson and async manager with the other
            // network-facing services.
            audienceRetriever = AudienceRetrieverImpl(provideOkHttpClient(), provideGson(), provideAsyncManager())
        }
        return audienceRetriever
    }

    @JvmStatic
    fun provideConsentManager(): ConsentManager {
        if (!OpeServiceLocator::consentManager.isInitialized){
            consentManager = ConsentManagerImpl(provideRemoteConfigProvider())
        }
        return consentManager
    }

    @JvmStatic
    fun provideCustomPropertiesProvider(): CustomPropertiesProvider {
        if (!OpeServiceLocator::customPropertiesProvider.isInitialized) {
            customPropertiesProvider = CustomPropertiesProviderImpl()
        }

        return customPropertiesProvider
    }

    @JvmStatic
    fun provideDeviceInfoRetriever(): DeviceInfoRetriever {
        if (!OpeServiceLocator::deviceInfoRetriever.isInitialized) {
            deviceInfoRetriever = DeviceInfoRetriever(context)
        }
        return deviceInfoRetriever
    }

    @JvmStatic
    fun provideEventQueue(): EventQueue {
        if (!OpeServiceLocator::eventQueue.isInitialized) {
            // The first call also builds the event sender and remote config provider if they are
            // absent, so it can trigger certificate pin extraction when pinning is on.
            eventQueue = EventQueueImpl(context, provideEventSender(), provideAsyncManager(), provideRemoteConfigProvider())
        }
        return eventQueue
    }

    @JvmStatic
    fun provideEventSender(): EventSender {
        if (!OpeServiceLocator::eventSender.isInitialized) {
            eventSender = DefaultEventSender(provideOkHttpClient(), provideGson())
        }
        return eventSender
    }

    @JvmStatic
    fun provideEventTracker(): EventTracker {
        if (!OpeServiceLocator::eventTracker.isInitialized) {
            // Pulls in six services, so the first call constructs most of the graph, including the
            // context-dependent device info and user id providers.
            eventTracker = EventTrackerImpl(provideRemoteConfigProvider(), provideEventQueue(), provideUserIdProvider(), provideDeviceInfoRetriever(), provideCustomPropertiesProvider(), provideConsentManager())
        }

        return eventTracker
    }

    @JvmStatic
    fun provideGson(): Gson {
        if (!OpeServiceLocator::gson.isInitialized) {
            gson = Gson()
        }
        return gson
    }

    @JvmStatic
    fun provideInitSdkTracker(): InitSdkTracker {
        if (!OpeServiceLocator::initSdkTracker.isInitialized) {
            // Receives the same cached tracker, user id provider and device info instances that
            // the other providers hand out.
            initSdkTracker = InitSdkTracker(provideEventTracker(), provideUserIdProvider(), provideDeviceInfoRetriever())
        }

        return initSdkTracker
    }

    @JvmStatic
    fun provideOkHttpClient(): OkHttpClient {
        if (!OpeServiceLocator::okHttpClient.isInitialized) {
            // When pinning is on, the tagger host is pinned to the extracted SHA-256 pin.
            okHttpClient = if (isPinningEnabled) {
                // Pin extraction reads context, so it runs only on the pinning branch and only
                // when the client is first built.
                val sha256 = provideSHA256Extractor().extract()
                // The pinner names a single host, and requests to any other host are not checked
                // by it.
                val certificatePinner = CertificatePinner.Builder()
                    .add("tagger.sdk-cloud.example", sha256)
                    .build()
                // Both branches start from a fresh builder, so the timeouts and the ServerRedirect
                // step apply whether or not pinning is added.
                provideOkHttpClientBuilder().certificatePinner(certificatePinner).build()
            } else {
                provideOkHttpClientBuilder().build()
            }
        }
        return okHttpClient
    }

    @JvmStatic
    fun provideOkHttpClientBuilder(): OkHttpClient.Builder {
        // Not cached: each call returns a new builder with 60-second connect and read timeouts,
        // passed through ServerRedirect.apply, whose result is returned.
        val builder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        return ServerRedirect.apply(builder)
    }

    @JvmStatic
    fun providePrivacyWebDialogProvider(): OpePrivacyWebDialogProvider {
        if (!OpeServiceLocator::privacyWebDialogProvider.isInitialized) {
            privacyWebDialogProvider = OpePrivacyWebDialogProvider()
        }
        return privacyWebDialogProvider
    }

    @JvmStatic
    fun provideRemoteConfigProvider(): RemoteConfigProvider {
        if (!OpeServiceLocator::remoteConfigProvider.isInitialized) {
            // Captures configUrl and remoteConfigDefaults at construction, and because
            // remoteConfigDefaults is lateinit, reaching this before init throws.
            remoteConfigProvider = RemoteConfigProviderImpl(configUrl, remoteConfigDefaults, provideAsyncManager(), provideOkHttpClient())
        }
        return remoteConfigProvider
    }

    @JvmStatic
    fun provideSHA256Extractor(): SHA256Extractor {
        if (!OpeServiceLocator::sha256Extractor.isInitialized) {
            sha256Extractor = SHA256Extractor(context)
        }
        return sha256Extractor
    }

    @JvmStatic
    fun provideUserIdProvider(): UserIdProvider {
        if (!OpeServiceLocator::userIdProvider.isInitialized) {
            // The first call builds the remote config provider, and with it the HTTP client, if
            // they are absent.
            userIdProvider = UserIdProviderImpl(context, provideAsyncManager(), provideRemoteConfigProvider())
        }

        return userIdProvider
    }
}
