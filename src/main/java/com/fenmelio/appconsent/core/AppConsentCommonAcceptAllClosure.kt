/*
 * Builds the accept-all action as a suspend flow block. Each invoke emits one AllowAll to the
 * collector, and it carries a list of ids only when excludeGeoloc is set.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.model.reducer.action.AllowAll
import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonAcceptAllClosure(
    private val excludeGeoloc: Boolean,
    private val common: AppConsentCommon,
) : suspend (FlowCollector<AllowAll>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<AllowAll>) {
        // When geoloc is excluded, its ads and markets are handed to AllowAll
        val newState = if (excludeGeoloc) {
            val state: State? = common.mStateDao.state
            AllowAll(
                arrayListOf<@JvmSuppressWildcards Int>().apply {
                    // A null state or vendor list adds nothing, so the list can be empty; ad ids
                    // come before market ids.
                    addAll(state?.vendorList?.geolocAds ?: listOf())
                    addAll(state?.vendorList?.geolocMarkets ?: listOf())
                }
            )
        } else {
            AllowAll()
        }
        collector.emit(newState)
    }
}
