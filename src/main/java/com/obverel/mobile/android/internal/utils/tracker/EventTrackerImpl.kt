/*
 * Builds analytics event payloads and hands them to an event queue, holding events back until a
 * user id and the remote config are both available. trackEvent and trackPageView build the same
 * payload through createInternalPayload and pass it to track. track drops the event when
 * Ope.canTrack() is false, postpones it into eventsToPostpone while either prerequisite is
 * missing, and otherwise enqueues it. Callbacks registered at construction replay postponed events
 * once both prerequisites hold.
 */
package com.obverel.mobile.android.internal.utils.tracker

import com.obverel.mobile.android.Ope
import com.obverel.mobile.android.external.ConsentType
import com.obverel.mobile.android.external.OpeKey
import com.obverel.mobile.android.internal.managers.OpePreferenceManager
import com.obverel.mobile.android.internal.utils.Logger
import com.obverel.mobile.android.internal.utils.customproperties.CustomPropertiesProvider
import com.obverel.mobile.android.internal.utils.eventqueue.EventQueue
import com.obverel.mobile.android.internal.utils.gdpr.ConsentManager
import com.obverel.mobile.android.internal.utils.remoteconfig.RemoteConfigProvider
import com.obverel.mobile.android.internal.utils.userid.UserIdProvider

internal class EventTrackerImpl(
    private val remoteConfigProvider: RemoteConfigProvider,
    private val eventQueue: EventQueue,
    private val userIdProvider: UserIdProvider,
    private val deviceInfoRetriever: DeviceInfoRetriever,
    private val customPropertiesProvider: CustomPropertiesProvider,
    private val consentManager: ConsentManager
) : EventTracker {

    /**
     * track appends to this list and trackPostponedEventsIfNeeded drains it; events here keep the
     * user id and endpoint they had when first built.
     */
    private val eventsToPostpone: MutableList<Event> = mutableListOf()

    init {
        // Fires whenever the user id provider reports a result; the replay itself also checks that
        // the config is loaded.
        userIdProvider.callbacks.add { _, _ ->
            trackPostponedEventsIfNeeded()
        }
        remoteConfigProvider.listeners.add(object : RemoteConfigProvider.ReadyListener {
            override fun onReady() {
                // Replays only when a user id is already present; otherwise the user id callback
                // triggers the replay later.
                if (!userIdProvider.userId.isNullOrEmpty()) trackPostponedEventsIfNeeded()
            }
        })
    }

    override fun trackEvent(
        eventType: String,
        opePayload: Map<OpeKey, String>,
        customPayload: Map<String, Any?>,
        sendImmediately: Boolean
    ) {
        val payload = createInternalPayload(eventType, opePayload, customPayload, sendImmediately)
        track(
            Event(endpoint = url, eventType = eventType, payload = payload),
            sendImmediately
        )
    }

    override fun trackPageView(
        eventType: String,
        opePayload: Map<OpeKey, String>,
        customPayload: Map<String, Any?>,
        sendImmediately: Boolean
    ) {
        val payload = createInternalPayload(eventType, opePayload, customPayload, sendImmediately)
        track(
            Event(endpoint = url, eventType = eventType, payload = payload),
            sendImmediately
        )
    }

    private fun track(event: Event, sendImmediately: Boolean) {
        // Events refused here are dropped, not postponed. If the SDK is disabled and consent is
        // missing, the log reads "SDK disabled and User consent missing. Ignore tracking event:
        // X"; if only consent is missing, it reads "User consent missing. Ignore tracking event:
        // X".
        if (!Ope.canTrack()) {
            Logger.i(
                "${if (!Ope.isEnabled()) "SDK disabled" else ""}" +
                        (if (!consentManager.hasConsent() && !Ope.isEnabled()) " and " else "") +
                        (if (!consentManager.hasConsent()) "User consent missing." else ".") +
                        " Ignore tracking event: ${event.eventType}"
            )
            return
        }

        // Events are held back until a user id is available and the remote config is loaded
        val aaid = userIdProvider.userId
        if (aaid.isNullOrEmpty() || !remoteConfigProvider.isConfigLoaded) {
            Logger.i("event tracking skipped due to retrieving aaid or fetching config")
            eventsToPostpone.add(event)
            return
        }
        Logger.logEventPayload(event.eventType ?: "", event.payload)
        eventQueue.add(event, sendImmediately)
    }

    private fun trackPostponedEventsIfNeeded() {
        // isFetched separates "still fetching" from "fetched but empty"; only the second case
        // discards the list below.
        if (!userIdProvider.isFetched || !remoteConfigProvider.isConfigLoaded) {
            return
        }
        val aaid = userIdProvider.userId
        if (aaid.isNullOrEmpty()) {
            eventsToPostpone.clear()
            return
        }
        val iterator = eventsToPostpone.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            // The event is removed before track runs, so each postponed event is handed on at most
            // once.
            iterator.remove()
            // The stored payload is copied into a new map. The user id, which may have been empty
            // when the event was built, is filled in now, while other fields such as
            // ope_event_time_ms keep their original values.
            val payload = mutableMapOf<String, Any?>().apply {
                putAll(event.payload)
                this["ope_user_id"] = userIdProvider.userId ?: ""
            }
            // Replays are sent immediately, whatever the original sendImmediately flag was.
            track(
                event.copy(endpoint = url, payload = payload),
                true
            )
        }
    }

    private fun createInternalPayload(
        eventType: String,
        opePayload: Map<OpeKey, String> = emptyMap(),
        customPayload: Map<String, Any?> = emptyMap(),
        sendImmediately: Boolean
    ): MutableMap<String, Any?> {
        // A collision is only logged. The custom entry is still written and, being added after the
        // standard and ope fields, overwrites them.
        customPayload.forEach {
            if (opePayload.keys.any { key -> key.value == it.key }) {
                Logger.e("key '${it.key}' uses reserved prefix. Please change that. Value '${it.value}'")
            }
        }
        val payload = mutableMapOf<String, Any?>()
        payload["ope_event_type"] = eventType
        putStandardEventFields(payload)
        opePayload.forEach {
            if (it.value != null) {
                payload[it.key.value] = it.value
            }
        }
        // This timestamp is set only for queued events, not for immediate ones.
        if (!sendImmediately) payload["ope_event_time_ms"] = System.currentTimeMillis()
        payload.putAll(customPayload)
        // Runs last, so the provider sees every field already set and may change it.
        customPropertiesProvider.enrichPayload(payload)
        return payload
    }

    private val url: String
        get() = remoteConfigProvider.remoteConfig?.eventEndpointUrl ?: configEndpoint

    private val configEndpoint: String
        get() = "https://CUSTOMER.opecloud.com/CUSTOMER/v2/native/event".replace(
            "CUSTOMER",
            Ope.clientId
        )

    private fun putConsentInfo(payload: MutableMap<String, Any?>) {
        val consentType = remoteConfigProvider.remoteConfig?.consentType
        // TCF values are copied only when the matching preference exists, so absent keys are left
        // out rather than sent as null.
        if (consentType == ConsentType.TCF_2.typeString) {
            if (OpePreferenceManager.contains("IABTCF_gdprApplies")) {
                payload["gdpr"] = OpePreferenceManager.IABTCFGDPRApplies
            }
            if (OpePreferenceManager.contains("IABTCF_TCString")) {
                payload["gdpr_consent"] = OpePreferenceManager.IABTCFTCString
            }
        } else if (consentType != ConsentType.IMPLIED.typeString && consentType == ConsentType.USP.typeString && OpePreferenceManager.contains(
                "IABUSPrivacy_String"
            )
        ) {
            payload["ope_usp_string"] = OpePreferenceManager.IABUSPPrivacyString
        }
    }

    private fun putStandardEventFields(
        payload: MutableMap<String, Any?>
    ) {
        payload["ope_user_id"] = userIdProvider.userId ?: ""
        putConsentInfo(payload)
        val deviceModel = deviceInfoRetriever.deviceInfoModel
        payload["ope_app_version"] = deviceModel.appShortVersion
        payload["ope_android_app_id"] = deviceModel.appPackageName
        // For example, ids "a" and "b" become "a,b"; an empty list leaves the field out.
        val altUserIDs = userIdProvider.alternativeUserIDs.joinToString(separator = ",")
        if (altUserIDs.isNotEmpty()) {
            payload["ope_alt_user_ids"] = altUserIDs
        }
    }
}
