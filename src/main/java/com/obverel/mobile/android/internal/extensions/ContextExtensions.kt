/*
 * Derives device descriptors from the UI mode that UiModeManager reports: a category of TV, tablet
 * or mobile, and a platform such as Fire TV, Android TV, desk, car, watch or VR headset. Both OS
 * string builders call getDevicePlatform and, only for Fire TV, prepend a Fire OS major version
 * computed from the API level alone. Nothing is cached, so each call queries the system service
 * again.
 */
package com.obverel.mobile.android.internal.extensions

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.obverel.mobile.android.R
import com.obverel.mobile.android.internal.utils.tracker.DeviceInfoType
import com.obverel.mobile.android.internal.utils.tracker.DevicePlatformInfo

internal fun Context.getDeviceCategory(): String {
    val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    val isTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    // TV mode is checked before the tablet flag, so a TV whose resources mark it as a tablet is
    // still reported as TV.
    return if (isTv) {
        DeviceInfoType.TV.type
    } else {
        val isTablet = resources.getBoolean(R.bool.ope_sdk_is_tablet)

        if (isTablet) {
            DeviceInfoType.TABLET.type
        } else {
            DeviceInfoType.MOBILE.type
        }
    }
}

internal fun Context.getDevicePlatform(): String =
    when ((getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType) {
        Configuration.UI_MODE_TYPE_TELEVISION -> {
            // Fire TV devices have "AFT" in their model code
            if (Build.MODEL.contains("AFT", true)) {
                DevicePlatformInfo.FIRE_TV.platform
            } else {
                DevicePlatformInfo.ANDROID_TV.platform
            }
        }
        Configuration.UI_MODE_TYPE_DESK -> DevicePlatformInfo.DESKTOP.platform
        Configuration.UI_MODE_TYPE_CAR -> DevicePlatformInfo.CAR.platform
        Configuration.UI_MODE_TYPE_WATCH -> DevicePlatformInfo.WATCH.platform
        Configuration.UI_MODE_TYPE_VR_HEADSET -> DevicePlatformInfo.VR_HEADSET.platform
        else -> DevicePlatformInfo.ANDROID.platform
    }

/**
 * For example, a Fire TV on API 25 with release 7.1.2 yields Fire OS 6 (Android 7.1.2), while any
 * other platform yields Android 7.1.2.
 */
internal fun Context.getOSFullName(): String =
    if (getDevicePlatform() == DevicePlatformInfo.FIRE_TV.platform) {
        "Fire OS ${getFireOSVersion()} (Android ${Build.VERSION.RELEASE})"
    } else {
        "Android ${Build.VERSION.RELEASE}"
    }

/**
 * Same split as getOSFullName without the product words, so the Fire TV case above gives 6
 * (7.1.2).
 */
internal fun Context.getOSVersion(): String =
    if (getDevicePlatform() == DevicePlatformInfo.FIRE_TV.platform) {
        "${getFireOSVersion()} (${Build.VERSION.RELEASE})"
    } else {
        Build.VERSION.RELEASE.toString()
    }

/**
 * Maps the Android API level to a Fire OS version:
 *
 * - Fire OS 5 for API 22 to 24
 * - Fire OS 6 for API 25 to 27
 * - Fire OS 7 otherwise
 */
private fun getFireOSVersion(): String {
    return when (Build.VERSION.SDK_INT) {
        in 22..24 -> "5"
        in 25..27 -> "6"
        else -> "7"
    }
}
