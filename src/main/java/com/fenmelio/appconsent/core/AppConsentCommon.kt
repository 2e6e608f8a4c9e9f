package com.fenmelio.appconsent.core

import ac.Models
import android.content.Context
import androidx.preference.PreferenceManager
import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.dao.StateDao
import com.fenmelio.appconsent.core.di.CoreInjector
import com.fenmelio.appconsent.core.listener.AppConsentLocationListener
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.VendorList
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.model.reducer.action.SetConsentableStatus
import com.fenmelio.appconsent.core.model.reducer.action.SetStackStatus
import com.fenmelio.appconsent.core.model.reducer.action.SetVendorStatus
import com.fenmelio.appconsent.core.model.reducer.reduce
import com.fenmelio.appconsent.core.provider.ConfigurationProvider
import com.fenmelio.appconsent.core.provider.ConsentProvider
import com.fenmelio.appconsent.core.provider.LocationTrackerProvider
import com.fenmelio.appconsent.core.provider.UserProvider
import com.fenmelio.appconsent.core.provider.XChangeProvider
import com.fenmelio.appconsent.core.repository.ConsentRepository
import com.fenmelio.appconsent.core.repository.XchangeRepository
import com.fenmelio.appconsent.core.util.IabTcf
import com.fenmelio.appconsent.core.util.consentables
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.protobuf.Timestamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The consent SDK's core: the user's choices on the server's notice, kept, saved to the server, and told to listeners. */
open class AppConsentCommon(
    private val context: Context,
    val appKey: String,
    private val forceApplyGDPR: Boolean,
    private val onReady: () -> Unit = AppConsentCommonClosure
) {
    val coreInjector = CoreInjector
    val mStateDao: StateDao by lazy(AppConsentCommonMStateDaoClosure2(coreInjector, context))
    val mConfigDao: ConfigurationDao by lazy(AppConsentCommonMConfigDaoClosure2(coreInjector, context))
    val mConfigurationProvider: ConfigurationProvider by lazy(AppConsentCommonMConfigurationProviderClosure2(coreInjector, context))
    val mConsentProvider: ConsentProvider by lazy(AppConsentCommonMConsentProviderClosure2(coreInjector, context))
    val mConsentRepository: ConsentRepository by lazy(AppConsentCommonMConsentRepositoryClosure2(coreInjector, context))
    val mLocationTrackerProvider: LocationTrackerProvider by lazy(AppConsentCommonMLocationTrackerProviderClosure2(coreInjector, context))
    val mUserProvider: UserProvider by lazy(AppConsentCommonMUserProviderClosure2(coreInjector, context))
    val mXChangeProvider: XChangeProvider by lazy(AppConsentCommonMXChangeProviderClosure2(coreInjector, context))
    val mXchangeRepository: XchangeRepository by lazy(AppConsentCommonMXchangeRepositoryClosure2(coreInjector, context))

    val mNoticeListeners = CopyOnWriteArrayList<AppConsentNoticeListener>()
    val mLocationListeners = CopyOnWriteArrayList<AppConsentLocationListener>()
    var mConsentListener: State by AppConsentCommonSpecialInlinedObservableClosure(State(), State(), this)
    var consentablesInCache: List<Consentable> = emptyList()

    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Starts sharing the user's location once the geolocation consent is given. */
    private val mLocationListener = object : AppConsentLocationListener {
        override fun onResult(allowed: Boolean) {
            if (allowed) {
                scope.launch(block = AppConsentCommonMLocationListenerOnResultClosure1x1(this@AppConsentCommon, context))
            }
        }

        override fun onError(error: AppConsentError) = Unit
    }

    init {
        mLocationListeners.add(mLocationListener)
    }

    fun onReady() = onReady.invoke()

    /** The user lives where the GDPR applies (or the app says it does). */
    fun isSubjectToGDPR(): Boolean = forceApplyGDPR || Locale.getDefault().country in GDPR_COUNTRIES

    fun needUserConsents(): Boolean = isSubjectToGDPR() && (!mConsentProvider.consentGiven || mConsentProvider.needToUpdate)

    fun checkAdId(): Flow<Unit> = AppConsentCommonCheckAdIdInlinedMapClosure(flow { emit(adId()) }, this)

    /** The advertising id, or (none being had) the stored id, or a new one. */
    private fun adId(): String {
        val info = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            null
        }
        mUserProvider.userIdIsAdId = info != null && !info.isLimitAdTrackingEnabled
        return if (mUserProvider.userIdIsAdId) info!!.id else mUserProvider.userId.ifBlank { UUID.randomUUID().toString() }
    }

    fun initCore(success: () -> Unit = AppConsentCommonInitCoreClosure, error: (Throwable) -> Unit = AppConsentCommonInitCoreClosure2) {
        scope.launch {
            checkAdId().catch(AppConsentCommonInitCoreClosure3x1(error))
                .collect(AppConsentCommonInitCoreInvokeSuspendInlinedCollectClosure3x1(this@AppConsentCommon, success))
        }
    }

    fun checkForUpdate(onResult: (Boolean) -> Unit, error: (Throwable) -> Unit = AppConsentCommonCheckForUpdateClosure) {
        val lastCmpHash = mConsentProvider.lastCmpHash
        scope.launch {
            flowOf(true).flatMapConcat(AppConsentCommonCheckForUpdateClosure2x1(this@AppConsentCommon))
                .catch(AppConsentCommonCheckForUpdateClosure2x2(error))
                .collect(AppConsentCommonCheckForUpdateInvokeSuspendInlinedCollectClosure2x1(lastCmpHash, this@AppConsentCommon, onResult))
        }
    }

    /** The notice: the cached vendor list with the user's choices, or (force, or none cached) the server's, kept. */
    fun getNotice(force: Boolean): Flow<Notice> = flow {
        var state = mStateDao.getState()
        if (force || state.vendorList == null) {
            mConsentProvider.cmpHash = mConsentRepository.checkForUpdate(appKey).single().cmpHash
            state = mStateDao.getState().copy(vendorList = VendorList.from(mConsentRepository.getVendorList(appKey).single()))
            mStateDao.save(state)
        }
        consentablesInCache = state.consentables
        emit(notice(state))
    }.catch { e ->
        CoroutineScope(Dispatchers.Main).launch(block = AppConsentCommonGetNoticeClosure1x1(this@AppConsentCommon, consentablesInCache, e))
        throw e
    }

    fun getNotice(success: (Notice) -> Unit = AppConsentCommonGetNoticeClosure2, error: (Throwable) -> Unit = AppConsentCommonGetNoticeClosure3) {
        scope.launch {
            getNotice(false).catch(AppConsentCommonGetNoticeClosure4x1(error))
                .collect(AppConsentCommonGetNoticeInvokeSuspendInlinedCollectClosure4x1(success))
        }
    }

    protected fun notice(state: State) = Notice(
        state.consentables,
        state.vendorList?.stacks?.map { it.copy(status = state.stackStatus[it.id] ?: ConsentStatus.UNDEFINED) } ?: emptyList(),
        vendors(state)
    )

    protected fun vendors(state: State) =
        state.vendorList?.vendors?.map { it.copy(status = state.vendorStatus[it.id] ?: ConsentStatus.UNDEFINED) } ?: emptyList()

    fun getConfigurationFromServer(): Flow<Configuration> = mConfigurationProvider.fromServer(appKey).catch { e ->
        CoroutineScope(Dispatchers.Main).launch(block = AppConsentCommonGetConfigurationFromServerClosure1x1(this@AppConsentCommon, e))
        throw e
    }

    /** The theme from the server, or from the app's assets when the server cannot be had. */
    fun getRemoteTheme(): Flow<RemoteTheme> =
        AppConsentCommonGetRemoteThemeInlinedMapClosure(getConfigurationFromServer().catch { emitAll(mConfigurationProvider.fromAssets()) })

    fun getRemoteTheme(success: (RemoteTheme) -> Unit = AppConsentCommonGetRemoteThemeClosure2, error: (Throwable) -> Unit = AppConsentCommonGetRemoteThemeClosure3) {
        scope.launch {
            getRemoteTheme().catch(AppConsentCommonGetRemoteThemeClosure4x1(error))
                .collect(AppConsentCommonGetRemoteThemeInvokeSuspendInlinedCollectClosure4x1(success))
        }
    }

    fun getRemoteThemeFromServer(): Flow<RemoteTheme> = AppConsentCommonGetRemoteThemeFromServerInlinedMapClosure(getConfigurationFromServer())

    fun getRemoteThemeFromAssets(): Flow<RemoteTheme> = AppConsentCommonGetRemoteThemeFromAssetsInlinedMapClosure(mConfigurationProvider.fromAssets())

    /** The day the saved consent ends (yyyy-MM-dd): when it was given plus the vendor list's consent lifetime (days). */
    fun getVendorExpiration(): Flow<String> = flow {
        val lifetime = mStateDao.getState().vendorList?.consentLifetime ?: 0
        val givenAt = mConsentProvider.givenAt
        if (givenAt > 0 && lifetime > 0) {
            emit(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(givenAt + TimeUnit.DAYS.toMillis(lifetime.toLong()))))
        }
    }.catch(AppConsentCommonGetVendorExpirationClosure())

    fun acceptAll(excludeGeoloc: Boolean = false): Flow<Boolean> = AppConsentCommonAcceptAllInlinedMapClosure(
        flow(AppConsentCommonAcceptAllClosure(excludeGeoloc, this)).map { reduce(mStateDao.getState(), it) }, this)

    fun refuseAll(continueWithoutAccepting: Boolean = false, excludeGeoloc: Boolean = false): Flow<Boolean> =
        AppConsentCommonRefuseAllInlinedMapClosure(
            flow(AppConsentCommonRefuseAllClosure(continueWithoutAccepting, excludeGeoloc, this)).map { reduce(mStateDao.getState(), it) },
            this)

    fun setConsentableStatus(id: Int, status: ConsentStatus): Flow<Boolean> = AppConsentCommonSetConsentableStatusInlinedMapClosure(
        flow { emit(reduce(mStateDao.getState(), SetConsentableStatus(id, status))) }, this)

    fun setStackStatus(id: Int, status: ConsentStatus): Flow<Boolean> = AppConsentCommonSetStackStatusInlinedMapClosure(
        flow { emit(reduce(mStateDao.getState(), SetStackStatus(id, status))) }, this)

    fun setVendorStatus(id: Int, status: ConsentStatus): Flow<Boolean> = AppConsentCommonSetVendorStatusInlinedMapClosure(
        flow { emit(reduce(mStateDao.getState(), SetVendorStatus(id, status))) }, this)

    fun setConsentableConsents(consents: Map<Int, ConsentStatus>, success: () -> Unit = AppConsentCommonSetConsentableConsentsClosure,
                               error: (Throwable) -> Unit = AppConsentCommonSetConsentableConsentsClosure2) {
        // with nothing to set, no key goes down the chain: it is done at once
        if (consents.isEmpty()) return success()
        scope.launch {
            getNotice(false).flatMapConcat(AppConsentCommonSetConsentableConsentsClosure3x1(consents))
                .flatMapConcat(AppConsentCommonSetConsentableConsentsClosure3x2(this@AppConsentCommon, consents))
                .catch(AppConsentCommonSetConsentableConsentsClosure3x3(error))
                .collect(AppConsentCommonSetConsentableConsentsInvokeSuspendInlinedCollectClosure3x1(success))
        }
    }

    fun setExtraConsentableConsents(consents: Map<String, ConsentStatus>, success: () -> Unit = AppConsentCommonSetExtraConsentableConsentsClosure,
                                    error: (Throwable) -> Unit = AppConsentCommonSetExtraConsentableConsentsClosure2) {
        // with nothing to set, no key goes down the chain: it is done at once
        if (consents.isEmpty()) return success()
        scope.launch {
            getNotice(false).flatMapConcat(AppConsentCommonSetExtraConsentableConsentsClosure3x1(consents))
                .flatMapConcat(AppConsentCommonSetExtraConsentableConsentsClosure3x2(this@AppConsentCommon, consents))
                .catch(AppConsentCommonSetExtraConsentableConsentsClosure3x3(error))
                .collect(AppConsentCommonSetExtraConsentableConsentsInvokeSuspendInlinedCollectClosure3x1(success))
        }
    }

    /** Sends the user's choices to the server; once it took them, the consent counts as given on this notice. */
    fun saveConsents(notifyNoticeListener: Boolean = true): Flow<Boolean> = AppConsentCommonSaveConsentsInlinedMapClosure(
        flow {
            val state = mStateDao.getState()
            val consent = consent(state)
            val answer = mConsentRepository.saveConsents(appKey, consent).single()
            if (answer != ac.AcError.ErrorResponse.getDefaultInstance()) {
                throw IllegalStateException(answer.description)
            }
            mConsentProvider.consentGiven = true
            mConsentProvider.lastCmpHash = consent.cmpHash
            mConsentProvider.givenAt = System.currentTimeMillis()
            mConsentProvider.needToUpdate = false
            IabTcf(state.consentables, vendors(state)).save(PreferenceManager.getDefaultSharedPreferences(context), isSubjectToGDPR(), consent.iabCs)
            emit(true)
        }.catch { e ->
            CoroutineScope(Dispatchers.Main).launch(block = AppConsentCommonSaveConsentsClosure2x1(this@AppConsentCommon, e))
            throw e
        }, notifyNoticeListener, this)

    fun saveConsents(onResult: (Boolean) -> Unit = AppConsentCommonSaveConsentsClosure3, onError: (Throwable) -> Unit = AppConsentCommonSaveConsentsClosure4) {
        scope.launch {
            saveConsents().catch(AppConsentCommonSaveConsentsClosure5x1(onError))
                .collect(AppConsentCommonSaveConsentsInvokeSuspendInlinedCollectClosure5x1(onResult))
        }
    }

    /** The consent message for the server: the allowed ids of each kind, the answer's type, the user, the notice's hash, the TC string. */
    private fun consent(state: State): Models.Consent {
        val givenAt = System.currentTimeMillis()
        val allowed = state.consentables.filter { it.status == ConsentStatus.ALLOWED }
        return Models.Consent.newBuilder()
            .addAllPurposes(allowed.filter { it.type == ConsentableType.PURPOSE }.map { it.iabId })
            .addAllSpecialFeatures(allowed.filter { it.type == ConsentableType.SPECIAL_FEATURE }.map { it.iabId })
            .addAllVendors(vendors(state).filter { it.status == ConsentStatus.ALLOWED }.map { it.iabId })
            .setType(state.consentType ?: Models.Consent.EnumConsentType.MIXED)
            .setUuid(mUserProvider.userId)
            .setCmpHash(mConsentProvider.cmpHash)
            .putAllExternalIds(mConsentProvider.externalIds)
            .setGivenAt(Timestamp.newBuilder().setSeconds(givenAt / 1000))
            .setIabCs(IabTcf(state.consentables, vendors(state))
                .tcString(givenAt, state.vendorList?.iabGvl ?: 0, state.vendorList?.tcfPolicyVersion ?: 0))
            .build()
    }

    fun saveExternalIds(success: () -> Unit = AppConsentCommonSaveExternalIdsClosure, failed: (Throwable) -> Unit = AppConsentCommonSaveExternalIdsClosure2) {
        scope.launch {
            mConsentRepository.saveExternalIds(appKey, Models.Consent.newBuilder().setUuid(mUserProvider.userId)
                .putAllExternalIds(mConsentProvider.externalIds).build())
                .catch(AppConsentCommonSaveExternalIdsClosure3x1(this@AppConsentCommon, failed))
                .collect(AppConsentCommonSaveExternalIdsInvokeSuspendInlinedCollectClosure3x1(success, failed))
        }
    }

    fun saveFloatingPurposes(success: () -> Unit = AppConsentCommonSaveFloatingPurposesClosure, failed: (Throwable) -> Unit = AppConsentCommonSaveFloatingPurposesClosure2) {
        val purposes = mConsentProvider.floatingPurposes.map { (extraId, allowed) ->
            Models.ConsentFloatingExtraPurpose.newBuilder().setExtraId(extraId).setUuid(mUserProvider.userId)
                .setType(if (allowed) Models.ConsentFloatingExtraPurposeType.ConsentFloatingExtraPurposeType_ACCEPT
                    else Models.ConsentFloatingExtraPurposeType.ConsentFloatingExtraPurposeType_DENY)
                .putAllExternalIds(mConsentProvider.externalIds).build()
        }
        scope.launch {
            mConsentRepository.saveFloatingPurposes(appKey, purposes)
                .catch(AppConsentCommonSaveFloatingPurposesClosure3x1(this@AppConsentCommon, failed))
                .collect(AppConsentCommonSaveFloatingPurposesInvokeSuspendInlinedCollectClosure3x1(this@AppConsentCommon, success, failed))
        }
    }

    private fun xchangeData(): JSONObject = JSONObject()
        .put("user_id", mUserProvider.userId)
        .put("gender", mXChangeProvider.userData?.gender?.name)
        .put("birth_year", mXChangeProvider.userData?.birthYear)
        .put("email", mXChangeProvider.userData?.email)
        .put("packages", if (mXChangeProvider.allowPackagesInstalled)
            org.json.JSONArray(context.packageManager.getInstalledPackages(0).map { it.packageName }) else null)

    fun syncData(success: () -> Unit = AppConsentCommonSyncDataClosure, error: (Throwable) -> Unit = AppConsentCommonSyncDataClosure2) {
        scope.launch {
            mXchangeRepository.sync(appKey, xchangeData()).catch(AppConsentCommonSyncDataClosure3x1(error))
                .collect(AppConsentCommonSyncDataInvokeSuspendInlinedCollectClosure3x1(success))
        }
    }

    fun syncXchangeData() {
        scope.launch {
            mXchangeRepository.sync(appKey, xchangeData()).catch(AppConsentCommonSyncXchangeDataClosure1x1()).collect()
        }
    }

    /** Sends the device's last known location, interval minutes after the last one; it goes on while tracking. */
    fun shareUserLocation(context: Context, interval: Long) {
        val tracker = mLocationTrackerProvider
        tracker.isTracking = true
        tracker.shareLocationInterval = interval
        scope.launch {
            delay(tracker.lastShareTime + TimeUnit.MINUTES.toMillis(interval) - System.currentTimeMillis())
            val location = tracker.lastLocation()
            if (!tracker.isTracking || location == null) {
                return@launch
            }
            tracker.lastShareTime = System.currentTimeMillis()
            mXchangeRepository.shareLocation(appKey, JSONObject().put("user_id", mUserProvider.userId)
                .put("latitude", location.latitude).put("longitude", location.longitude))
                .catch { emit(false) }
                .collect { AppConsentCommonShareUserLocationClosure1x2(this@AppConsentCommon, context, interval).invoke(it) }
        }
    }

    fun startSmartTraffik(callback: () -> Unit = AppConsentCommonStartSmartTraffikCallbackClosure) {
        shareUserLocation(context, mLocationTrackerProvider.shareLocationInterval)
        callback()
    }

    fun stopSmartTraffik(callback: () -> Unit = AppConsentCommonStopSmartTraffikCallbackClosure) {
        mLocationTrackerProvider.isTracking = false
        callback()
    }

    private companion object {
        /** The countries of the European Economic Area, where the GDPR applies. */
        val GDPR_COUNTRIES = setOf("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO")
    }
}
