package com.obverel.mobile.android.internal.model

/**
 * Represents the device-related data that should be included in the reports.
 *
 * @param appPackageName The name of the reporting application bundle.
 * @param kernel The reporting device kernel.
 * @param timeZone The reporting device time zone.
 * @param locale The reporting device locale.
 * @param phoneCarriers The reporting device mobile phone carriers.
 * @param platform The reporting device operating system name.
 * @param model The reporting device type.
 * @param hardwareModel The reporting device hardware type.
 * @param systemVersion The reporting device operating system version.
 * @param systemFullName The reporting device operating system full name.
 * @param systemFullVersion The reporting device operating system full version.
 * @param deviceCategory The reporting device category.
 * @param batteryLevel The reporting device battery level (if available).
 * @param screenWidthPx The reporting device screen width in pixels.
 * @param screenHeightPx The reporting device screen height in pixels.
 * @param density The pixel density for the screen.
 * @param cores The reporting device cores count.
 * @param storageTotal The reporting device total storage amount.
 * @param storageFree The reporting device free storage amount.
 * @param ringtones The reporting device available ringtones.
 * @param defaultRingtone The reporting device default ringtone.
 * @param rooted True if the reporting device is rooted.
 * @param isLimitAdTrackingEnabled True if the user has limited ad tracking.
 * @param aaid The reporting device AAID (google advertising id).
 * @param appShortVersion The reporting application short version string.
 * @param appBuildVersion The reporting application build number.
 * @param sdkVersion The version of the SDK that is used for reporting.
 */
data class DeviceInfoModel(
    val appPackageName: String? = null,
    val kernel: String? = null,
    val timeZone: String? = null,
    val locale: String? = null,
    val phoneCarriers: String? = null,
    val platform: String? = null,
    val model: String? = null,
    val hardwareModel: String? = null,
    val systemVersion: String? = null,
    val systemFullName: String? = null,
    val systemFullVersion: String? = null,
    val deviceCategory: String? = null,
    val batteryLevel: Float? = null,
    val screenWidthPx: Int? = null,
    val screenHeightPx: Int? = null,
    val density: Float? = null,
    val cores: Int? = null,
    val storageTotal: Long? = null,
    val storageFree: Long? = null,
    val ringtones: String? = null,
    val defaultRingtone: String? = null,
    val rooted: Boolean = false,
    val isLimitAdTrackingEnabled: Boolean = true,
    val aaid: String? = null,
    val appShortVersion: String? = null,
    val appBuildVersion: Long? = null,
    val sdkVersion: String = "1.3.2",
)
