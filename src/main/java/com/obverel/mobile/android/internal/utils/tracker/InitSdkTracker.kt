/*
 * Once the advertising id fetch completes, sends an "initSdk" event whose custom payload is the
 * device info model with the fetched limit-ad-tracking flag and advertising id filled in.
 */
package com.obverel.mobile.android.internal.utils.tracker

import com.obverel.mobile.android.internal.extensions.toEventPayload
import com.obverel.mobile.android.internal.utils.userid.UserIdProvider

internal class InitSdkTracker(
    private val eventTracker: EventTracker,
    private val advertisingIdProvider: UserIdProvider,
    private val deviceInfoRetriever: DeviceInfoRetriever
) {

    fun logInit() {
        advertisingIdProvider.fetchAdvertisingId { _, _ ->
            val isLimitAdTrackingEnabled = advertisingIdProvider.isLimitAdTrackingEnabled
            // Reads the provider's values at callback time and ignores the two callback arguments.
            val model =
                deviceInfoRetriever.deviceInfoModel.copy(
                    isLimitAdTrackingEnabled = isLimitAdTrackingEnabled,
                    aaid = advertisingIdProvider.advertisingId
                )
            eventTracker.trackEvent(
                eventType = "initSdk",
                customPayload = model.toEventPayload()
            )
        }
    }
}
