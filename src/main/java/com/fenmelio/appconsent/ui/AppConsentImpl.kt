/*
 * Exposes the consent API by forwarding almost every call to one AppConsentCore built at
 * construction, and adds the screens that ask the user for consent. Construction registers that
 * core and the theme with UIInjector, then starts fetching the notice in the background. When the
 * core signals readiness, onReady receives this instance. Overloads that take listener or callback
 * objects turn them into the function arguments the core accepts. presentNotice and
 * presentGeolocationNotice start an activity only when forced or when the core reports that
 * consent is still needed.
 */
package com.fenmelio.appconsent.ui

import android.content.Context

import com.fenmelio.appconsent.core.AppConsent
import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.core.listener.AppConsentLocationListener
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.listener.AppConsentSaveCallback
import com.fenmelio.appconsent.core.listener.AppConsentSetConsentableConsentsCallback
import com.fenmelio.appconsent.core.listener.AppConsentUpdateCallback
import com.fenmelio.appconsent.core.listener.AppconsentSaveExternalIdsListener
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.ui.geolocation.GeolocationActivity
import com.fenmelio.appconsent.ui.ui.load.LoadActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

abstract class AppConsentImpl(
    private val context: Context,
    appKey: String,
    theme: AppConsentTheme,
    forceApplyGDPR: Boolean,
    private val onReady: ((AppConsentImpl) -> Unit) = {}
) : AppConsent {

    // The readiness lambda goes through onCoreReady, which calls onReady with this object. onReady
    // is a constructor property, so it is already assigned when the core is built here.
    protected val mAppConsentCore = AppConsentCore(context, appKey, forceApplyGDPR) { onCoreReady() }

    init {
        // Kotlin runs property initializers and init blocks in textual order. This block must stay
        // below mAppConsentCore, or it would read the field before it is assigned.
        UIInjector.init(mAppConsentCore, theme)

        // Prefetch the notice in the background; failures are ignored
        CoroutineScope(Dispatchers.IO).launch {
            // catch with an empty handler swallows any error from the flow, and collect() with no
            // action just drains it. The scope is never stored, so nothing can cancel this job.
            mAppConsentCore.getNotice(false).catch { }.collect()
        }
    }

    override fun isFloatingNeedUpdate(): Boolean = mAppConsentCore.isFloatingNeedUpdate()
    override fun addGeolocationListener(listener: AppConsentLocationListener) = mAppConsentCore.addLocationListener(listener)
    override fun addNoticeListener(listener: AppConsentNoticeListener) = mAppConsentCore.addNoticeListener(listener)
    override fun allConsentablesAllowed() = mAppConsentCore.allConsentablesAllowed()
    override fun allStacksAllowed() = mAppConsentCore.allStacksAllowed()
    override fun allVendorsAllowed() = mAppConsentCore.allVendorsAllowed()
    override fun checkForUpdate(onResult: (Boolean) -> Unit, error: (Throwable) -> Unit) = mAppConsentCore.checkForUpdate(onResult, error)

    // Each outcome of the callback object is adapted into one of the two lambdas that the
    // function-typed overload takes.
    override fun checkForUpdate(callback: AppConsentUpdateCallback) = mAppConsentCore.checkForUpdate({
        callback.onResult(it)
    }, {
        callback.onError(it)
    })

    override fun clearCache() = mAppConsentCore.clearCache()
    override fun clearConsent() = mAppConsentCore.clearConsents()
    override fun consentGiven() = mAppConsentCore.consentGiven()

    @Deprecated("Don't use it !",
        replaceWith = ReplaceWith("consentableAllowed(iabId: Int, consentableType: ConsentableType)"),
        DeprecationLevel.WARNING
    )
    override fun consentableAllowed(iabId: Int) = mAppConsentCore.consentableAllowed(iabId)
    override fun extraConsentableAllowed(extraId: String): Boolean = mAppConsentCore.extraConsentableAllowed(extraId)
    override fun extraFloatingAllowed(extraId: String): Boolean = mAppConsentCore.extraFloatingAllowed(extraId)
    override fun extraVendorAllowed(extraId: String): Boolean = mAppConsentCore.extraVendorAllowed(extraId)
    override fun consentableAllowed(iabId: Int, consentableType: ConsentableType): Boolean = mAppConsentCore.consentableAllowed(iabId, consentableType)
    override fun getAllConsentables(consentStatus: ConsentStatus?) = mAppConsentCore.getExportConsentable(consentStatus)
    // Only vendors flagged as extra are kept. A null status matches every one of them, because
    // each status is compared with itself. Example: A (extra, ALLOWED), B (extra, DENIED) and C
    // (not extra). With null the result is {A=true, B=false}, and with DENIED it is {B=false}. If
    // two vendors share an extraId, the later one overwrites the earlier in the HashMap.
    override fun getAllExtraVendors(consentStatus: ConsentStatus?): Map<String, Boolean> {
        return mAppConsentCore.getVendors()
            .filter { it.isExtraVendor && it.status == (consentStatus ?: it.status) }
            .associateTo(HashMap()) { it.extraId to (it.status == ConsentStatus.ALLOWED) }
    }

    override fun getUserId() = mAppConsentCore.getUserId()
    override fun geolocationConsentGiven() = mAppConsentCore.geolocationConsentGiven()
    // Limited tracking is reported whenever the core says the user id is not the advertising id.
    override fun isLimitedTrackingEnabled() = !mAppConsentCore.userIdIsAdId()
    override fun isSubjectToGDPR() = mAppConsentCore.isSubjectToGDPR()
    // Invoked from the lambda passed to the core at construction.
    override fun onCoreReady() = onReady(this)

    // Returns true only when the geolocation activity was started, either because force is set or
    // because the core still needs location consent. Otherwise nothing is shown.
    fun presentGeolocationNotice(force: Boolean): Boolean {
        return if (force || mAppConsentCore.needUserLocationConsents()) {
            context.startActivity(GeolocationActivity.getStartIntent(context, force))
            true
        } else {
            false
        }
    }

    // Same rule as presentGeolocationNotice, but it uses the core's general consent check and
    // opens the loading activity.
    fun presentNotice(force: Boolean): Boolean {
        return if (force || mAppConsentCore.needUserConsents()) {
            context.startActivity(LoadActivity.getStartIntent(context, force))
            true
        } else {
            false
        }
    }

    override fun removeGeolocationListener(listener: AppConsentLocationListener) = mAppConsentCore.removeLocationListener(listener)
    override fun removeNoticeListener(listener: AppConsentNoticeListener) = mAppConsentCore.removeNoticeListener(listener)
    override fun save(onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit) = mAppConsentCore.saveConsents(onResult, onError)

    override fun save(callback: AppConsentSaveCallback) = mAppConsentCore.saveConsents({
        callback.onResult(it)
    }, {
        callback.onError(it)
    })

    override fun saveExternalIds(success: () -> Unit, failed: (throwable: Throwable) -> Unit) = mAppConsentCore.saveExternalIds(success, failed)

    // Success calls the listener directly, while failure goes through a separate closure object
    // that wraps the same listener.
    override fun saveExternalIds(listener: AppconsentSaveExternalIdsListener) = mAppConsentCore.saveExternalIds({
        listener.success()
    }, AppConsentImplSaveExternalIdsClosure2(listener))

    // The purposes must be set before saving, or the save would send whatever purposes the core
    // held before.
    override fun saveFloatingPurposes(floatingPurposes: Map<String, Boolean>, success: () -> Unit, failed: (throwable: Throwable) -> Unit) {
        mAppConsentCore.setFloatingPurposes(floatingPurposes)
        mAppConsentCore.saveFloatingPurposes(success, failed)
    }

    // Reuses the external-ids listener type, with one closure object wrapping it for success and
    // another for failure.
    override fun saveFloatingPurposes(floatingPurposes: Map<String, Boolean>, listener: AppconsentSaveExternalIdsListener) {
        mAppConsentCore.setFloatingPurposes(floatingPurposes)
        mAppConsentCore.saveFloatingPurposes(AppConsentImplSaveFloatingPurposesClosure(listener), AppConsentImplSaveFloatingPurposesClosure2(listener))
    }

    override fun setConsentableConsents(consents: Map<Int, ConsentStatus>, success: () -> Unit, error: (throwable: Throwable) -> Unit) = mAppConsentCore.setConsentableConsents(consents, success, error)

    // Two closure objects built from the same callback stand in for the success and error
    // functions.
    override fun setConsentableConsents(
        consents: Map<Int, ConsentStatus>,
        callback: AppConsentSetConsentableConsentsCallback
    ) = mAppConsentCore.setConsentableConsents(consents, AppConsentImplSetConsentableConsentsClosure(callback),
        AppConsentImplSetConsentableConsentsClosure2(callback))

    override fun setExtraConsentableConsents(consents: Map<String, ConsentStatus>, success: () -> Unit, error: (throwable: Throwable) -> Unit) =
        mAppConsentCore.setExtraConsentableConsents(consents, success, error)

    // Same adaptation as setConsentableConsents, but it is keyed by extra ids given as strings.
    override fun setExtraConsentableConsents(
        consents: Map<String, ConsentStatus>,
        callback: AppConsentSetConsentableConsentsCallback
    ) = mAppConsentCore.setExtraConsentableConsents(consents, AppConsentImplSetExtraConsentableConsentsClosure(callback),
        AppConsentImplSetExtraConsentableConsentsClosure2(callback))

    override fun stackAllowed(stackId: Int) = mAppConsentCore.stackAllowed(stackId)
    override fun userAcceptAll() = mAppConsentCore.userAcceptAll()
    override fun vendorAllowed(vendorIabId: Int) = mAppConsentCore.vendorAllowed(vendorIabId)

    @Deprecated("Don't use it !", replaceWith = ReplaceWith("externalIds"),
        DeprecationLevel.WARNING)
    override var externalData: Map<String, Any> = mapOf()


    // This property has no backing field. Every read and write goes straight to the core, so
    // values are never cached in this object.
    var externalIds: Map<String, String>
        get() = mAppConsentCore.getExternalIds()
        set(value) = mAppConsentCore.setExternalIds(value)
}
