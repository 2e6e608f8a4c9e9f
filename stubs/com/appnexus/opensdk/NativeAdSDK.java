package com.appnexus.opensdk;

import android.view.View;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): impression and click tracking of native ads. */
public class NativeAdSDK {
    public static void registerTracking(NativeAdResponse response, View view, NativeAdEventListener listener) {
    }

    public static void unRegisterTracking(View view) {
    }
}
