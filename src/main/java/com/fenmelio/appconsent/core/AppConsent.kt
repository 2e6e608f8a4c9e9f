/*
 * Declares the consent contract that callers use to read and record a user's choices. It covers
 * stacks, vendors, consentables and string-keyed "extra" items, along with update checks, saving,
 * clearing and listener registration. Most asynchronous operations come in two overloads: one
 * takes lambdas that default to no-ops, and the other takes a single callback object.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.listener.AppConsentLocationListener
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.listener.AppConsentSaveCallback
import com.fenmelio.appconsent.core.listener.AppConsentSetConsentableConsentsCallback
import com.fenmelio.appconsent.core.listener.AppConsentUpdateCallback
import com.fenmelio.appconsent.core.listener.AppconsentSaveExternalIdsListener
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.core.model.ExportConsentable

interface AppConsent {

    fun consentGiven(): Boolean
    fun allStacksAllowed(): Boolean
    fun allVendorsAllowed(): Boolean
    fun userAcceptAll(): Boolean
    fun stackAllowed(stackId: Int): Boolean
    fun getUserId(): String
    fun vendorAllowed(vendorIabId: Int): Boolean
    /**
     * This is deprecated at warning level, so existing calls still compile. Callers are pointed to
     * the two-argument overload that also takes a ConsentableType.
     */
    @Deprecated(message = "Don't use it !", replaceWith = ReplaceWith("consentableAllowed(iabId: Int, consentableType: ConsentableType)"),level = DeprecationLevel.WARNING)
    fun consentableAllowed(iabId: Int): Boolean
    fun allConsentablesAllowed(): Boolean
    fun consentableAllowed(iabId: Int, consentableType: ConsentableType): Boolean
    /**
     * The status argument is optional and defaults to null, so callers may omit it entirely.
     */
    fun getAllConsentables(consentStatus: ConsentStatus? = null): List<ExportConsentable>
    /**
     * The map keys are Int ids, each paired with a ConsentStatus. Both handlers default to empty
     * lambdas, so a caller can omit either one. The next overload accepts the same map but reports
     * through one callback object.
     */
    fun setConsentableConsents(consents:Map<Int,ConsentStatus>,success: () -> Unit = {},error: (Throwable) -> Unit = {})
    fun setConsentableConsents(consents:Map<Int,ConsentStatus>,callback: AppConsentSetConsentableConsentsCallback)
    fun extraFloatingAllowed(extraId: String): Boolean
    fun extraVendorAllowed(extraId: String): Boolean
    fun extraConsentableAllowed(extraId: String): Boolean
    fun getAllExtraVendors(consentStatus: ConsentStatus? = null): Map<String, Boolean>
    fun onCoreReady()
    fun clearCache()
    fun checkForUpdate(callback: AppConsentUpdateCallback)
    /**
     * This is the lambda form of the update check. onResult receives a Boolean, and both handlers
     * default to no-ops.
     */
    fun checkForUpdate(onResult: (Boolean) -> Unit = {},error: (Throwable) -> Unit = {})
    fun isFloatingNeedUpdate(): Boolean
    fun setExtraConsentableConsents(consents: Map<String, ConsentStatus>,success: () -> Unit = {},error: (Throwable) -> Unit = {})
    fun setExtraConsentableConsents(consents: Map<String, ConsentStatus>,callback: AppConsentSetConsentableConsentsCallback)
    /**
     * Because this is a mutable property, implementations must supply both a getter and a setter.
     * It is deprecated at warning level in favour of externalIds.
     */
    @Deprecated(message = "Don't use it !", replaceWith = ReplaceWith("externalIds"),level = DeprecationLevel.WARNING)
    var externalData: Map<String, Any>
    fun clearConsent()
    fun geolocationConsentGiven():Boolean
    fun isSubjectToGDPR(): Boolean
    fun addGeolocationListener(listener: AppConsentLocationListener)
    fun removeGeolocationListener(listener: AppConsentLocationListener)
    fun addNoticeListener(listener: AppConsentNoticeListener)
    fun removeNoticeListener(listener: AppConsentNoticeListener)
    fun isLimitedTrackingEnabled(): Boolean
    fun save(onResult: (Boolean) -> Unit = {}, onError: (Throwable) -> Unit = {})
    fun save(callback: AppConsentSaveCallback)
    fun saveExternalIds(success: () -> Unit = {}, failed: (Throwable) -> Unit = {})
    fun saveExternalIds(listener: AppconsentSaveExternalIdsListener)
    /**
     * The keys are String ids mapped to Boolean choices. The listener overload below reuses the
     * same listener type as saveExternalIds.
     */
    fun saveFloatingPurposes(floatingPurposes: Map<String, Boolean>, success: () -> Unit = {}, failed: (Throwable) -> Unit = {})
    fun saveFloatingPurposes(floatingPurposes: Map<String, Boolean>, listener: AppconsentSaveExternalIdsListener)
}
