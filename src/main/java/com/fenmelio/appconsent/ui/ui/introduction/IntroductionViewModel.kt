/*
 * Runs the introduction screen's accept-all and refuse-all actions, each as a chain of
 * AppConsentCore flows: fetch the notice, apply the choice, then save consents. Each action
 * reports Loading, then Success or Error, on its own LiveData.
 */
package com.fenmelio.appconsent.ui.ui.introduction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.launch

/**
 * @suppress
 */
internal class IntroductionViewModel(private val appConsentCore: AppConsentCore) : ViewModel() {
    /**
     * Only this class writes it; the view observes it through acceptAll.
     */
    private val _acceptAll = MutableLiveData<Response<Boolean>>()
    val acceptAll: LiveData<Response<Boolean>> = _acceptAll

    private val _refuseAll = MutableLiveData<Response<Boolean>>()
    val refuseAll: LiveData<Response<Boolean>> = _refuseAll

    fun acceptAll(excludeGeoloc: Boolean = false) {
        viewModelScope.launch {
            _acceptAll.value = Response.Loading()
            // Each step starts only after the previous one emits and uses none of its value; an
            // exception in any step is caught before collect and becomes Error.
            appConsentCore.getNotice(true)
                .flatMapConcat { appConsentCore.acceptAll(excludeGeoloc) }
                .flatMapConcat { appConsentCore.saveConsents() }
                .catch { _acceptAll.value = Response.Error(it) }
                .collect { _acceptAll.value = Response.Success(it) }
        }
    }

    /**
     * Mirrors acceptAll, with refuseAll as the middle step.
     */
    fun refuseAll(continueWithoutAccepting: Boolean) {
        viewModelScope.launch {
            _refuseAll.value = Response.Loading()
            appConsentCore.getNotice(true)
                .flatMapConcat { appConsentCore.refuseAll(continueWithoutAccepting = continueWithoutAccepting) }
                .flatMapConcat { appConsentCore.saveConsents() }
                .catch { _refuseAll.value = Response.Error(it) }
                .collect { _refuseAll.value = Response.Success(it) }
        }
    }
}
