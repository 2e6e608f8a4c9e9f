/*
 * For any notice, returns a cold flow that emits each key of the given consent map, in the map's
 * own iteration order.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class AppConsentCommonSetExtraConsentableConsentsClosure3x1(
    private val consents: Map<String, ConsentStatus>
) : suspend (Notice) -> Flow<String> {
    override suspend fun invoke(notice: Notice): Flow<String> = flow {
        consents.keys.forEach { extraId -> emit(extraId) }
    }
}
