/*
 * Every setting is nullable and defaults to null, so callers pass only the ones they have. The
 * class is open so RemoteConfigDefaults can extend it.
 */
package com.obverel.mobile.android.external

open class RemoteConfig(
    val consentType: String? = null,
    val customIdentifiersHashingConfig: Map<String, Boolean>? = null,
    val eventEndpointUrl: String? = null,
    val queueDispatchConfig: QueueDispatchConfig? = null,
    val shouldDisableSdk: Boolean? = null,
    val customIdentifierGeneratedUUID: String? = null,
    val shouldDispatchPendingEventsOnAppSuspend: Boolean? = null
)
