package com.fenmelio.appconsent.ui.ui.geolocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** The geolocation notice: its consentables, and accepting, refusing or saving them. */
class GeolocationViewModel(val appConsentCore: AppConsentCore) : ViewModel() {
    val _consentables = MutableLiveData<Response<List<Consentable>>>()
    val _accept = MutableLiveData<Response<Boolean>>()
    val _deny = MutableLiveData<Response<Boolean>>()
    val _save = MutableLiveData<Response<Boolean>>()
    val consentables: LiveData<Response<List<Consentable>>> = _consentables
    val accept: LiveData<Response<Boolean>> = _accept
    val deny: LiveData<Response<Boolean>> = _deny
    val save: LiveData<Response<Boolean>> = _save

    /**
     * Ids from the last successful fetch. The list is empty before any fetch, while loading and
     * after an error.
     */
    private val geolocationIds
        get() = (consentables.value as? Response.Success)?.data?.map { it.id } ?: emptyList()

    fun fetchConsentables() {
        viewModelScope.launch {
            _consentables.value = Response.Loading()
            // Loading is published before the notice is requested, so the ids read as empty until
            // the result arrives.
            GeolocationViewModelFetchConsentablesInvokeSuspendInlinedMapClosure1x1(appConsentCore.getNotice(false))
                .catch(GeolocationViewModelFetchConsentablesClosure1x2(this@GeolocationViewModel))
                .collect(GeolocationViewModelFetchConsentablesInvokeSuspendInlinedCollectClosure1x1(this@GeolocationViewModel))
        }
    }

    /** Allows the geolocation consentables, and saves once the last is set. */
    fun acceptAll() {
        // Taken before launching, so a refetch in the meantime does not change which ids are set.
        val ids = geolocationIds
        viewModelScope.launch {
            _accept.value = Response.Loading()
            // Statuses are set one at a time, in order, and the save runs after the status of an
            // id equal to the last one. With no ids, nothing is set or saved. If the last id also
            // appears earlier in the list, the save runs there too.
            flow { ids.forEach { emit(it) } }
                .flatMapConcat { id ->
                    appConsentCore.setConsentableStatus(id, ConsentStatus.ALLOWED)
                        .flatMapConcat { if (id == ids.last()) appConsentCore.saveConsents() else kotlinx.coroutines.flow.emptyFlow() }
                }
                .catch(GeolocationViewModelAcceptAllClosure1x3(this@GeolocationViewModel))
                .collect(GeolocationViewModelAcceptAllInvokeSuspendInlinedCollectClosure1x1(this@GeolocationViewModel))
        }
    }

    fun denyAll() {
        // Taken at the call, before launching, as in acceptAll.
        val ids = geolocationIds
        viewModelScope.launch {
            _deny.value = Response.Loading()
            flow(GeolocationViewModelDenyAllClosure1x1(ids))
                .flatMapConcat(GeolocationViewModelDenyAllClosure1x2(this@GeolocationViewModel, ids))
                .catch(GeolocationViewModelDenyAllClosure1x3(this@GeolocationViewModel))
                .collect(GeolocationViewModelDenyAllInvokeSuspendInlinedCollectClosure1x1(this@GeolocationViewModel))
        }
    }

    fun save() {
        viewModelScope.launch {
            _save.value = Response.Loading()
            // Saves the statuses as they stand, without setting any.
            appConsentCore.saveConsents().catch(GeolocationViewModelSaveClosure1x1(this@GeolocationViewModel))
                .collect(GeolocationViewModelSaveInvokeSuspendInlinedCollectClosure1x1(this@GeolocationViewModel))
        }
    }

    fun setConsentableStatus(id: Int, status: ConsentStatus) {
        viewModelScope.launch {
            // Errors go to the handler and the result is never published, so the screen learns
            // nothing from this call.
            appConsentCore.setConsentableStatus(id, status).catch(GeolocationViewModelSetConsentableStatusClosure1x1()).collect()
        }
    }
}
