/*
 * Turns a notice into a flow of the consents map's keys, emitted in map iteration order; the
 * notice argument is not read.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class AppConsentCommonSetConsentableConsentsClosure3x1(
    private val consents: Map<Int, ConsentStatus>
) : suspend (Notice) -> Flow<Int> {
    override suspend fun invoke(notice: Notice): Flow<Int> = flow<Int> {
        consents.keys.forEach { key -> emit(key) }
    }
}
