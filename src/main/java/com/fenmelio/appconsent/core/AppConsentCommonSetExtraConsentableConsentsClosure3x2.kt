/*
 * Maps one extra id to a flow that sets the status of the cached consentable carrying that extra
 * id, and may then chain a save.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat

internal class AppConsentCommonSetExtraConsentableConsentsClosure3x2(
    private val common: AppConsentCommon,
    private val consents: Map<String, ConsentStatus>
) : suspend (String) -> Flow<Boolean> {
    /**
     * An id with no cached match falls back to consentable id -1, and a key missing from the map
     * falls back to UNDEFINED.
     */
    override suspend fun invoke(extraId: String): Flow<Boolean> = common.setConsentableStatus(
        common.consentablesInCache.find { it.extraId == extraId }?.id ?: -1,
        consents[extraId] ?: ConsentStatus.UNDEFINED
    )
        .flatMapConcat {
            // Consents are saved once the last extra consentable has been updated
            if (extraId == consents.keys.last()) {
                common.saveConsents(false)
            } else {
                // Earlier keys stop here, so their updates emit no values downstream.
                emptyFlow()
            }
        }
}
