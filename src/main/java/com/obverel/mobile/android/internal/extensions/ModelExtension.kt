/*
 * Flattens a DeviceInfoModel into a mutable string-keyed map for an event payload. Every field
 * goes through putIfNotNull, so null fields are left out rather than stored, since the map's
 * values are non-nullable.
 */
package com.obverel.mobile.android.internal.extensions

import com.obverel.mobile.android.internal.model.DeviceInfoModel

internal fun DeviceInfoModel.toEventPayload() = mutableMapOf<String, Any>().also {
    it.putIfNotNull("ope_android_app_id", appPackageName)
    it.putIfNotNull("kernel", kernel)
    it.putIfNotNull("time_zone", timeZone)
    it.putIfNotNull("locale", locale)
    it.putIfNotNull("phone_carriers", phoneCarriers)
    it.putIfNotNull("platform", platform)
    // The key brand_name holds model, and device_model holds hardwareModel, so renaming either a
    // field or a key changes what the payload reports.
    it.putIfNotNull("brand_name", model)
    it.putIfNotNull("device_model", hardwareModel)
    it.putIfNotNull("system_version", systemVersion)
    it.putIfNotNull("system_full_name", systemFullName)
    it.putIfNotNull("system_full_version", systemFullVersion)
    it.putIfNotNull("device_category", deviceCategory)
    it.putIfNotNull("battery_level", batteryLevel)
    it.putIfNotNull("screen_width_px", screenWidthPx)
    it.putIfNotNull("screen_height_px", screenHeightPx)
    it.putIfNotNull("density", density)
    it.putIfNotNull("cores", cores)
    it.putIfNotNull("storage_total", storageTotal)
    it.putIfNotNull("storage_free", storageFree)
    it.putIfNotNull("rooted", rooted)
    it.putIfNotNull("aaid", aaid)
    it.putIfNotNull("is_limit_ad_tracking_enabled", isLimitAdTrackingEnabled)
    // This value is a constant, so every payload says Android, including on Fire TV devices.
    it.putIfNotNull("system_name", "Android")
    it.putIfNotNull("ope_app_version", appShortVersion)
    it.putIfNotNull("app_build_version", appBuildVersion)
    it.putIfNotNull("sdk_version", sdkVersion)
}

/**
 * Skips null values, and a non-null value under an existing key replaces the old one.
 */
internal fun MutableMap<String, Any>.putIfNotNull(key: String, value: Any?) {
    if (value != null) put(key, value)
}
