/*
 * Exposes the SDK's static entry points, which delegate to objects obtained from
 * OpeServiceLocator. start must run first: it stores the client id, initializes the service
 * locator and the preference manager, and registers a background listener that flushes queued
 * events. It then fetches remote config and logs the init event once the fetch completes. Most
 * tracking, property and GDPR calls throw IllegalStateException until start has set isInitialized,
 * while canTrack gates tracking by combining the local enabled flag, the remote disable switch and
 * user consent.
 */
package com.obverel.mobile.android

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentManager

import com.obverel.mobile.android.external.OpeKey
import com.obverel.mobile.android.external.RemoteConfigDefaults
import com.obverel.mobile.android.external.utils.appcheck.GdprRequestType
import com.obverel.mobile.android.external.utils.appcheck.GdprResult
import com.obverel.mobile.android.internal.di.OpeServiceLocator
import com.obverel.mobile.android.internal.managers.OpePreferenceManager
import com.obverel.mobile.android.internal.utils.Logger
import com.obverel.mobile.android.internal.utils.appstate.ApplicationStateUtils
import com.obverel.mobile.android.internal.utils.audiences.AudiencesListener

object Ope {
    @JvmStatic
    var isInitialized = false
        private set
    @JvmStatic
    lateinit var clientId: String
        private set
    @JvmStatic
    var shouldLogToConsole = true
        private set

    /**
     * Subscription on application state changes to send pending queue events
     */
    private val applicationStateUtilsListener: ApplicationStateUtils.Listener =
        object : ApplicationStateUtils.Listener {

            override fun onMoveToForeground() {
                super.onMoveToForeground()
            }

            override fun onMoveToBackground() {
                // Flushes only when tracking is allowed. A missing config or an unset flag counts
                // as true, so events are sent on backgrounding until remote config explicitly
                // turns this off.
                if (canTrack()) {
                    val remoteConfig =
                        OpeServiceLocator.provideRemoteConfigProvider().remoteConfig

                    if (remoteConfig?.shouldDispatchPendingEventsOnAppSuspend ?: true) { // default true
                        sendPendingEvents()
                    }
                }
            }
        }


    /**
     * Initialize sdk with default endpoint and customer
     */
    @JvmStatic
    fun start(
        context: Context,
        clientId: String,
        shouldLogToConsole: Boolean,
        remoteConfigDefaults: RemoteConfigDefaults,
        isPinningEnable: Boolean = true
    ) {
        // Repeated calls are ignored, so a second start with a different client id or logging flag
        // leaves the first values in place.
        if (isInitialized) {
            return
        }
        this.clientId = clientId
        this.shouldLogToConsole = shouldLogToConsole

        val appContext = context.applicationContext

        OpeServiceLocator.init(
            appContext,
            isPinningEnable,
            clientId,
            remoteConfigDefaults
        )
        // The preference manager must be ready before canTrack below, since canTrack reads
        // isOpeEnabled through isEnabled.
        OpePreferenceManager.init(appContext)

        // Set before the listener is registered, because the background handler calls
        // sendPendingEvents, which throws while this is false.
        isInitialized = true

        if (!canTrack()) {
            Logger.i("SDK is disabled")
        }

        OpeServiceLocator.provideApplicationStateUtils().addListeners(
            applicationStateUtilsListener
        )

        // fetch remote config, then call initSdk event
        OpeServiceLocator.provideRemoteConfigProvider().fetchRemoteConfig {
            // track init event after fetch
            OpeServiceLocator.provideInitSdkTracker().logInit()
        }
    }

    /**
     * clear all properties
     */
    @JvmStatic
    fun clearAllCustomProperties() {
        checkIsInitialized()

        OpeServiceLocator.provideCustomPropertiesProvider().clearAllCustomProperties()
    }

    /**
     * log out function
     */
    @JvmStatic
    fun logout() {
        OpeServiceLocator.provideUserIdProvider().logout()
    }

    /**
     * Login function
     */
    @JvmStatic
    fun login(account: String, idSpace: String) {
        OpeServiceLocator.provideUserIdProvider().setLoginData(account, idSpace)
    }
    /**
     * Disable ope
     */
    @JvmStatic
    fun disable() {
        // Clears the flag that isEnabled returns, so canTrack reports false and the background
        // flush stops, regardless of consent or remote config.
        OpePreferenceManager.isOpeEnabled = false
    }

    /**
     * Enable ope
     */
    @JvmStatic
    fun enable() {
        OpePreferenceManager.isOpeEnabled = true
    }

    @JvmStatic
    @VisibleForTesting
    internal fun destroy() {
        // Only resets the flag; clientId and the registered listener stay, and a later start runs
        // its whole setup again.
        isInitialized = false
    }

    /**
     * Ope is enabled return true, else false
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        return OpePreferenceManager.isOpeEnabled
    }

    private fun checkIsInitialized() {
        if (!isInitialized) {
            throw IllegalStateException("Sdk was not initialized. Please call Ope.start() first")
        }
    }

    /**
     * Check if can track event
     * - if disable flag is true in remote config
     * - when user does have a consent
     */
    @JvmStatic
    fun canTrack(): Boolean {
        val remoteConfig =
            OpeServiceLocator.provideRemoteConfigProvider().remoteConfig
        // A null config or a null flag counts as not disabled; only shouldDisableSdk equal to true
        // makes this false. For example, an SDK that is enabled locally and has consent still gets
        // canTrack false when shouldDisableSdk is true.
        val isSdkNotDisabled = remoteConfig?.shouldDisableSdk?.not() ?: true
        val hasConsent = OpeServiceLocator.provideConsentManager().hasConsent()

        return isEnabled() && isSdkNotDisabled && hasConsent
    }

    /**
     * Check if offline caches contains pending events and try to send them
     */
    @JvmStatic
    fun sendPendingEvents() {
        checkIsInitialized()

        OpeServiceLocator.provideEventQueue().sendPendingEvents()
    }

    /**
     * Set custom property
     */
    @JvmStatic
    fun setCustomProperty(propertyName: String, propertyValue: String?) {
        checkIsInitialized()

        OpeServiceLocator.provideCustomPropertiesProvider()
            .setCustomProperty(propertyName, propertyValue)
    }

    /**
     * Track predefined static event name
     */
    @JvmStatic
    fun trackEvent(
        eventType: String,
        opePayload: Map<OpeKey, String> = emptyMap(),
        customPayload: Map<String, Any?> = emptyMap(),
        sendImmediately: Boolean = true
    ) {
        // Every argument is forwarded unchanged to the event tracker; by default both payloads are
        // empty and sendImmediately is true.
        checkIsInitialized()

        OpeServiceLocator.provideEventTracker()
            .trackEvent(eventType, opePayload, customPayload, sendImmediately)
    }

    /**
     * Track predefined static event name
     */
    @JvmStatic
    fun trackPageView(
        eventType: String,
        opePayload: Map<OpeKey, String> = emptyMap(),
        customPayload: Map<String, Any?> = emptyMap(),
        sendImmediately: Boolean = true
    ) {
        checkIsInitialized()

        OpeServiceLocator.provideEventTracker()
            .trackPageView(eventType, opePayload, customPayload, sendImmediately)
    }

    @JvmStatic
    fun fetchAudiences(pageUrl: String, listener: AudiencesListener) {
        checkIsInitialized()

        OpeServiceLocator.provideAudienceRetriever().fetchAudiences(pageUrl, listener)
    }

    @JvmStatic
    fun showPrivacyWebView(
        fragmentManager: FragmentManager,
        resultCallback: (() -> Unit)? = null
    ) {
        // Reads clientId without calling checkIsInitialized; because clientId is lateinit, calling
        // this before start throws UninitializedPropertyAccessException. With client id abc, every
        // case-sensitive CUSTOMER token in the template becomes abc.
        val url = Config.Api.PRIVACY_PAGE_URL.replace(
            "CUSTOMER",
            Ope.clientId,
            ignoreCase = false
        )
        OpeServiceLocator
            .providePrivacyWebDialogProvider()
            .showPrivacyPage(fragmentManager, url, resultCallback)
    }

    @JvmStatic
    fun gdprRequestFirebaseFunc(type: GdprRequestType
    ): Pair<String, Map<String, Any?>> {
        checkIsInitialized()
        // Returns a pair from the app check manager whose parts are a String and a map of values,
        // both passed through unchanged.
        return OpeServiceLocator.provideAppCheckManager().gdprRequestFirebaseFunc(type)
    }

    @JvmStatic
    fun gdprRequestHandleResponse(data: Any?
    ): GdprResult {
        checkIsInitialized()
        return OpeServiceLocator.provideAppCheckManager().gdprRequestHandleResponse(data)
    }

    @JvmStatic
    fun buildIdentifier(nameSpace: String, identifier: String) = "$nameSpace:$identifier"
}
