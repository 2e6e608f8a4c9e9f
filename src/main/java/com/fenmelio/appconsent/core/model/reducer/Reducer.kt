package com.fenmelio.appconsent.core.model.reducer

import ac.Models.Consent.EnumConsentType
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.reducer.action.Action
import com.fenmelio.appconsent.core.model.reducer.action.AllowAll
import com.fenmelio.appconsent.core.model.reducer.action.DenyAll
import com.fenmelio.appconsent.core.model.reducer.action.SetConsentableStatus
import com.fenmelio.appconsent.core.model.reducer.action.SetStackStatus
import com.fenmelio.appconsent.core.model.reducer.action.SetVendorStatus

/** The state after action. */
fun reduce(state: State, action: Action): State = when (action) {
    is AllowAll -> setAll(state, ConsentStatus.ALLOWED, action.allowedVendorIds, EnumConsentType.ACCEPT_ALL)
    is DenyAll -> setAll(state, ConsentStatus.DISALLOWED, action.allowedVendorIds, action.consentType ?: EnumConsentType.DENY_ALL)
    is SetConsentableStatus -> state.copy(consentableStatus = state.consentableStatus + (action.id to action.status),
        consentType = EnumConsentType.MIXED)
    is SetStackStatus -> state.copy(stackStatus = state.stackStatus + (action.id to action.status),
        consentableStatus = state.consentableStatus + (state.vendorList?.stacks?.find { it.id == action.id }?.consentables
            ?: emptyList()).associateWith { action.status },
        consentType = EnumConsentType.MIXED)
    is SetVendorStatus -> state.copy(vendorStatus = state.vendorStatus + (action.id to action.status),
        consentType = EnumConsentType.MIXED)
}

/**
 * With no vendor list, only the consent type changes. When some vendor ids are kept, geolocation
 * consentables keep their choice as well.
 */
private fun setAll(state: State, status: ConsentStatus, keptVendorIds: List<Int>, type: EnumConsentType): State {
    val list = state.vendorList ?: return state.copy(consentType = type)
    // Example: kept ids [5] leave vendor 5 and every geolocation consentable untouched; an empty
    // list leaves none.
    val consentables = list.consentables.filter { keptVendorIds.isEmpty() || !it.isGeolocation }
    // Stack statuses are replaced whole, dropping stacks that are no longer listed; consentable
    // and vendor statuses are merged.
    return state.copy(
        consentableStatus = state.consentableStatus + consentables.associate { it.id to status },
        stackStatus = list.stacks.associate { it.id to status },
        vendorStatus = state.vendorStatus + list.vendors.filter { it.id !in keptVendorIds }.associate { it.id to status },
        consentType = type
    )
}
