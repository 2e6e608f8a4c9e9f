/*
 * Looks up one consentable by id in the consent notice and exposes it as LiveData of loading,
 * success or error responses, with flow failures turned into error responses.
 */
package com.fenmelio.appconsent.ui.ui.vendor.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

class VendorListViewModel(private val appConsentCore: AppConsentCore) : ViewModel() {

    /**
     * Each call builds a new LiveData; if no consentable has id 7, it emits Loading and then
     * Error.
     */
    fun getConsentable(id: Int): LiveData<Response<Consentable>> =
        liveData {
            emit(Response.Loading())
            // Each notice the flow emits yields one response.
            appConsentCore.getNotice(true)
                .map { notice -> notice.consentables.find { it.id == id } }
                .catch { emit(Response.Error(it)) }
                .collect { consentable ->
                    if (consentable != null) emit(Response.Success(consentable))
                    else emit(Response.Error(IllegalArgumentException("Consentable not found")))
                }
        }

}
