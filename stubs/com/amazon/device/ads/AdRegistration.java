package com.amazon.device.ads;

import android.content.Context;

/** Stand-in for Amazon Publisher Services (an ad service, not rebuilt): its settings. */
public class AdRegistration {
    public static void getInstance(String appKey, Context context) {
    }

    public static void useGeoLocation(boolean use) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }
}
