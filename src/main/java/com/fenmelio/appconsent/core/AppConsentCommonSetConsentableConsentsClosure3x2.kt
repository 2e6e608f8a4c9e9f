/*
 * Applies one consent entry by finding the cached consentable for an IAB id and setting its
 * status, with saveConsents chained only for the final key.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat

internal class AppConsentCommonSetConsentableConsentsClosure3x2(
    private val common: AppConsentCommon,
    private val consents: Map<Int, ConsentStatus>
) : suspend (Int) -> Flow<Boolean> {
    override suspend fun invoke(iabId: Int): Flow<Boolean> {
        val consentable = common.consentablesInCache.find { consentable -> consentable.iabId == iabId }
        // An IAB id with no cached consentable falls back to id -1.
        val consentableId = consentable?.id ?: -1
        // An IAB id absent from the map gets UNDEFINED.
        val status = consents[iabId] ?: ConsentStatus.UNDEFINED

        // last() follows the same key order the key flow emits, so with keys 3 then 7 only id 7
        // triggers the save.
        return common.setConsentableStatus(consentableId, status)
            .flatMapConcat {
                // Consents are saved once, after the last entry has been applied
                if (iabId == consents.keys.last()) common.saveConsents(false)
                else emptyFlow()
            }
    }
}
