package com.fenmelio.appconsent.core.util

import android.content.Context
import android.os.Build

object Utils {
    private const val SDK_VERSION = "1.1.20"

    /**
     * Example: "AppConsent/1.1.20 (Android <release>; <model>) <package name>", built from the
     * device's build values each call.
     */
    fun getUserAgent(context: Context): String =
        "AppConsent/$SDK_VERSION (Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) ${context.packageName}"

    /** The app the requests come from. */
    fun getClientOrigin(context: Context): String = context.packageName
}
