/*
 * Maps one id to a flow that sets that consentable to DISALLOWED and then chains either the
 * consent save or nothing.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.core.model.ConsentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat

internal class GeolocationViewModelDenyAllClosure1x2(
    private val viewModel: GeolocationViewModel,
    private val ids: List<Int>
) : suspend (Int) -> Flow<Boolean> {

    override suspend operator fun invoke(id: Int): Flow<Boolean> {
        // For ids [3, 5], id 3 yields an empty flow and id 5 yields saveConsents' Booleans; if the
        // last id also occurs earlier, each occurrence saves.
        return viewModel.appConsentCore
            .setConsentableStatus(id, ConsentStatus.DISALLOWED)
            .flatMapConcat {
                // Consents are saved once, after the last id has been denied
                if (id == ids.last()) viewModel.appConsentCore.saveConsents() else emptyFlow()
            }
    }
}
