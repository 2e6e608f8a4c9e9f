/*
 * Builds the single DenyAll action emitted when all consent is refused. It can tag the action as
 * continue-without-accepting and can spare geolocation vendors from the denial.
 */
package com.fenmelio.appconsent.core

import ac.Models

import com.fenmelio.appconsent.core.model.reducer.action.DenyAll

import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonRefuseAllClosure(
    private val continueWithoutAccepting: Boolean,
    private val excludeGeoloc: Boolean,
    private val common: AppConsentCommon,
) : suspend (FlowCollector<DenyAll>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<DenyAll>) {
        // consentType stays null unless continueWithoutAccepting is true, so both DenyAll branches
        // receive it either way.
        val consentType = if (continueWithoutAccepting)
            Models.Consent.EnumConsentType.CONTINUE_WITHOUT_ACCEPTING else null
        collector.emit(
            if (excludeGeoloc) {
                // exclude geoloc vendors from the deny operation
                val state = common.mStateDao.getState()
                // Ad and market geolocation IDs are merged into one allow list. A null state or
                // vendor list adds nothing, which can leave the list empty.
                val list = mutableListOf<Int>()
                list.addAll(state?.vendorList?.geolocAds ?: emptyList())
                list.addAll(state?.vendorList?.geolocMarkets ?: emptyList())
                DenyAll(allowedVendorIds = list, consentType = consentType)
            } else {
                DenyAll(consentType = consentType)
            }
        )
    }
}
