package com.fenmelio.appconsent.core.provider

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

/** Whether the user's location is shared, how often (minutes), when it was last, and the device's last known location. */
class LocationTrackerProvider(private val context: Context) {
    var isTracking = false
    var shareLocationInterval = 15L
    var lastShareTime = 0L

    @SuppressLint("MissingPermission")
    fun lastLocation(): Location? = try {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The freshest fix across the enabled providers, or null when none has one. Without
        // permission, the SecurityException also gives null.
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (e: SecurityException) {
        null
    }
}
