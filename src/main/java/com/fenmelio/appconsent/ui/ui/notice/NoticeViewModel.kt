package com.fenmelio.appconsent.ui.ui.notice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/** The notice's settings: its consentables (the geolocation ones have their own notice), each choice, refuse all, save. */
class NoticeViewModel(private val appConsentCore: AppConsentCore) : ViewModel() {
    /**
     * The mutable holders are public. Screens observe the read-only LiveData below.
     */
    val _consentables = MutableLiveData<Response<List<Consentable>>>()
    val _refuseAll = MutableLiveData<Response<Boolean>>()
    val _saveConsents = MutableLiveData<Response<Boolean>>()
    val _consentableStatus = MutableLiveData<Response<Consentable>>()
    val consentables: LiveData<Response<List<Consentable>>> = _consentables
    val refuseAll: LiveData<Response<Boolean>> = _refuseAll
    val saveConsents: LiveData<Response<Boolean>> = _saveConsents
    val consentableStatus: LiveData<Response<Consentable>> = _consentableStatus

    /**
     * Geolocation consentables are dropped from the list.
     */
    fun filterConsentables(notice: Notice): List<Consentable> = notice.consentables.filter { !it.isGeolocation }

    fun getConsentables() {
        viewModelScope.launch {
            // Loading is posted before the notice flow starts, so observers see each reload begin.
            _consentables.value = Response.Loading()
            appConsentCore.getNotice(false).catch(NoticeViewModelGetConsentablesClosure1x1(this@NoticeViewModel))
                .collect(NoticeViewModelGetConsentablesInvokeSuspendInlinedCollectClosure1x1(this@NoticeViewModel))
        }
    }

    /** A purpose or special feature takes the user's choice; the other kinds need no consent and stay as they are. */
    fun setConsentableStatus(consentableId: Int, type: ConsentableType, newStatus: ConsentStatus) {
        viewModelScope.launch {
            // Only purposes and special features reach the core. Other types skip it, while
            // flowOf(true) still produces one result through the same path.
            if (type == ConsentableType.PURPOSE || type == ConsentableType.SPECIAL_FEATURE) {
                appConsentCore.setConsentableStatus(consentableId, newStatus)
                    .catch(NoticeViewModelSetConsentableStatusClosure1x1(this@NoticeViewModel))
                    .collect(NoticeViewModelSetConsentableStatusInvokeSuspendInlinedCollectClosure1x1(this@NoticeViewModel, consentableId, type, newStatus))
            } else {
                flowOf(true).catch(NoticeViewModelSetConsentableStatusClosure1x3(this@NoticeViewModel))
                    .collect(NoticeViewModelSetConsentableStatusInvokeSuspendInlinedCollectClosure1x2(this@NoticeViewModel, consentableId, type, newStatus))
            }
        }
    }

    fun acceptAll() {
        viewModelScope.launch {
            _saveConsents.value = Response.Loading()
            // The save runs after each acceptAll emission, in order. The result is posted to
            // _saveConsents, not to a dedicated accept-all holder.
            appConsentCore.acceptAll().flatMapConcat { appConsentCore.saveConsents() }
                .catch(NoticeViewModelSaveConsentsClosure1x1(this@NoticeViewModel))
                .collect(NoticeViewModelSaveConsentsInvokeSuspendInlinedCollectClosure1x1(this@NoticeViewModel))
        }
    }

    fun refuseAll() {
        viewModelScope.launch {
            _refuseAll.value = Response.Loading()
            // Refuse all saves as well, so a Success on refuseAll means the refusal is already
            // stored.
            appConsentCore.refuseAll().flatMapConcat { appConsentCore.saveConsents() }
                .catch(NoticeViewModelRefuseAllClosure1x1(this@NoticeViewModel))
                .collect(NoticeViewModelRefuseAllInvokeSuspendInlinedCollectClosure1x1(this@NoticeViewModel))
        }
    }

    fun saveConsents() {
        viewModelScope.launch {
            _saveConsents.value = Response.Loading()
            appConsentCore.saveConsents().catch(NoticeViewModelSaveConsentsClosure1x1(this@NoticeViewModel))
                .collect(NoticeViewModelSaveConsentsInvokeSuspendInlinedCollectClosure1x1(this@NoticeViewModel))
        }
    }
}
