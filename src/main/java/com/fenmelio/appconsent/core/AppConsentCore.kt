package com.fenmelio.appconsent.core

import android.content.Context
import com.fenmelio.appconsent.core.listener.AppConsentLocationListener
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.listener.AppConsentRequestLocationListener
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.core.model.ExportConsentable
import com.fenmelio.appconsent.core.model.Vendor
import com.fenmelio.appconsent.core.model.api.XChangeUserData
import com.fenmelio.appconsent.core.util.consentables
import com.fenmelio.appconsent.core.util.geolocationSet

/** The core the UI part talks to: it starts itself, and answers the questions on the user's choices. */
class AppConsentCore(
    private val context: Context,
    appKey: String,
    forceApplyGDPR: Boolean,
    onReady: () -> Unit
) : AppConsentCommon(context, appKey, forceApplyGDPR, onReady), AppConsentCoreXchange {

    private val mRequestLocationListeners = mutableListOf<AppConsentRequestLocationListener>()

    init {
        initCore()
    }

    private val consentables get() = mStateDao.getState().consentables

    private fun allowed(status: ConsentStatus?) = status == ConsentStatus.ALLOWED

    fun addNoticeListener(listener: AppConsentNoticeListener) {
        mNoticeListeners.add(listener)
    }

    fun removeNoticeListener(listener: AppConsentNoticeListener) {
        mNoticeListeners.remove(listener)
    }

    fun addLocationListener(listener: AppConsentLocationListener) {
        mLocationListeners.add(listener)
    }

    fun removeLocationListener(listener: AppConsentLocationListener) {
        mLocationListeners.remove(listener)
    }

    fun consentGiven() = mConsentProvider.consentGiven

    fun allConsentablesAllowed() = consentables.all { allowed(it.status) }

    fun allStacksAllowed() = notice(mStateDao.getState()).stacks.all { allowed(it.status) }

    fun allVendorsAllowed() = getVendors().all { allowed(it.status) }

    fun userAcceptAll() = mStateDao.getState().consentType == ac.Models.Consent.EnumConsentType.ACCEPT_ALL

    fun stackAllowed(stackId: Int) = allowed(notice(mStateDao.getState()).stacks.find { it.iabId == stackId }?.status)

    fun vendorAllowed(vendorIabId: Int) = allowed(getVendors().find { it.iabId == vendorIabId }?.status)

    fun consentableAllowed(iabId: Int) = allowed(consentables.find { it.iabId == iabId }?.status)

    fun consentableAllowed(iabId: Int, consentableType: ConsentableType) =
        allowed(consentables.find { it.iabId == iabId && it.type == consentableType }?.status)

    fun extraConsentableAllowed(extraId: String) = allowed(consentables.find { it.extraId == extraId }?.status)

    fun extraVendorAllowed(extraId: String) = allowed(getVendors().find { it.extraId == extraId }?.status)

    fun extraFloatingAllowed(extraId: String) = mConsentProvider.floatingPurposes[extraId] == true

    fun getExportConsentable(consentStatus: ConsentStatus?): List<ExportConsentable> =
        consentables.filter { consentStatus == null || it.status == consentStatus }
            .map { ExportConsentable(it.iabId, it.extraId, it.type, it.status) }

    fun getVendors(): List<Vendor> = vendors(mStateDao.getState())

    fun getUserId() = mUserProvider.userId

    fun userIdIsAdId() = mUserProvider.userIdIsAdId

    fun geolocationConsentGiven() = consentables.filter { it.isGeolocation }.let { geo -> geo.isNotEmpty() && geo.all { allowed(it.status) } }

    fun needUserLocationConsents() = consentables.any { it.isGeolocation } && !geolocationSet(mStateDao.getState())

    fun isFloatingNeedUpdate() = mConsentProvider.saveFloatingTime > 0

    fun getExternalIds(): Map<String, String> = mConsentProvider.externalIds

    fun setExternalIds(externalIds: Map<String, String>) {
        mConsentProvider.externalIds = externalIds
    }

    fun setFloatingPurposes(floatingPurposes: Map<String, Boolean>) {
        mConsentProvider.floatingPurposes = floatingPurposes
    }

    fun clearConsents() = mConsentProvider.clearConsents()

    /** Forgets the configuration and the vendor list kept; the next notice comes from the server. */
    fun clearCache() {
        mConfigDao.clear()
        mStateDao.save(mStateDao.getState().copy(vendorList = null))
        consentablesInCache = emptyList()
    }

    override fun addRequestLocationListener(listener: AppConsentRequestLocationListener) {
        mRequestLocationListeners.add(listener)
    }

    override fun removeRequestLocationListener(listener: AppConsentRequestLocationListener) {
        mRequestLocationListeners.remove(listener)
    }

    override fun setXChangeUserData(xChangeData: XChangeUserData?) {
        mXChangeProvider.userData = xChangeData
    }

    override fun setAllowPackagesInstalled(allowPackagesInstalled: Boolean) {
        mXChangeProvider.allowPackagesInstalled = allowPackagesInstalled
    }

    override fun startSmartTraffik() = startSmartTraffik(AppConsentCommonStartSmartTraffikCallbackClosure)

    override fun stopSmartTraffik() = stopSmartTraffik(AppConsentCommonStopSmartTraffikCallbackClosure)

    override fun shareUserLocation(interval: Long) = shareUserLocation(context, interval)

    override fun stopSharingUserLocation() {
        mLocationTrackerProvider.isTracking = false
    }

    override fun isTracking() = mLocationTrackerProvider.isTracking
}
