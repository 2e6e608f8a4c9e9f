/*
 * Declares a contract for adding and removing location-request listeners, setting optional user
 * data (null by default), toggling a package flag, starting or stopping traffic and location
 * sharing, and querying tracking status.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.listener.AppConsentRequestLocationListener
import com.fenmelio.appconsent.core.model.api.XChangeUserData

interface AppConsentCoreXchange {

    fun addRequestLocationListener(listener: AppConsentRequestLocationListener)

    fun removeRequestLocationListener(listener: AppConsentRequestLocationListener)

    fun setXChangeUserData(xChangeData: XChangeUserData? = null)

    fun setAllowPackagesInstalled(allowPackagesInstalled: Boolean)

    fun startSmartTraffik()
    fun stopSmartTraffik()
    /**
     * Calling without an argument passes 15 as the interval.
     */
    fun shareUserLocation(interval: Long = 15L)
    fun stopSharingUserLocation()
    fun isTracking(): Boolean
}
