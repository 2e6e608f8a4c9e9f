package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Terminal stage of [AppConsentCommon.checkAdId]: receives the outer ad id `String`
 * (checkcast from `emit(Any)`), compares it with the stored id, clears user consents on
 * mismatch, and stores the new id before emitting `Unit` to the caller's collector.
 */
class CheckAdIdStateCollector(
    private val collector: FlowCollector<Unit>,
    private val outer: AppConsentCommonCheckAdIdInlinedMapClosure,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val newAdId = value as String
        val oldAdId = outer.common.mUserProvider.userId
        // A blank stored id is replaced by the new one without clearing consents.
        if (oldAdId.isBlank()) {
            outer.common.mUserProvider.userId = newAdId
        } else if (oldAdId != newAdId) {
            // Old AdId exists, clear all user consents and set the new Ad ID
            outer.common.mConsentProvider.clearConsents()
            outer.common.mUserProvider.userId = newAdId
        }
        // Unit is emitted in every case, including an unchanged id, where nothing is written.
        collector.emit(Unit)
    }
}
