/*
 * A RemoteConfig subclass that forwards its constructor arguments unchanged to the parent's
 * same-named properties.
 */
package com.obverel.mobile.android.external

/**
 * The eventEndpoint argument fills the parent's eventEndpointUrl.
 * shouldDispatchPendingEventsOnAppSuspend is not a parameter here, so it always stays null.
 */
class RemoteConfigDefaults(
    consentType: String? = null,
    customIdentifiersHashingConfig: Map<String, Boolean>? = null,
    eventEndpoint: String? = null,
    queueDispatchConfig: QueueDispatchConfig? = null,
    shouldDisableSdk: Boolean? = null,
    customIdentifierGeneratedUUID: String? = null
) : RemoteConfig(
    consentType = consentType,
    customIdentifiersHashingConfig = customIdentifiersHashingConfig,
    eventEndpointUrl = eventEndpoint,
    queueDispatchConfig = queueDispatchConfig,
    shouldDisableSdk = shouldDisableSdk,
    customIdentifierGeneratedUUID = customIdentifierGeneratedUUID) {

}
