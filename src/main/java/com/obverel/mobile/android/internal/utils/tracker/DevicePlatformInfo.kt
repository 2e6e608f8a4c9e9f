/*
 * Platform labels, each enum constant carrying its human-readable name in the platform field.
 */
package com.obverel.mobile.android.internal.utils.tracker

enum class DevicePlatformInfo(val platform: String) {

    FIRE_TV("Fire TV"),
    ANDROID_TV("Android TV"),
    WATCH("Watch"),
    CAR("Car"),
    DESKTOP("Desktop"),
    VR_HEADSET("VR Headset"),
    ANDROID("Android");

}
