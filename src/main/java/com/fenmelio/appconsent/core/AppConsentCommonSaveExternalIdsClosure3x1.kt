/*
 * Handles a failed external-ID save flow: each notice listener gets a SaveExternalIdsCachedError,
 * then the failed callback runs once.
 */
package com.fenmelio.appconsent.core

import ac.AcError

import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonSaveExternalIdsClosure3x1(
    private val common: AppConsentCommon,
    private val failed: (Throwable) -> Unit
) : suspend (FlowCollector<AcError.ErrorResponse>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<AcError.ErrorResponse>, throwable: Throwable) {
        common.mNoticeListeners.forEach { noticeListener -> noticeListener.onError(AppConsentError.SaveExternalIdsCachedError(throwable)) }
        // The callback receives a new wrapper whose cause is the original error.
        failed(Throwable(throwable))
    }
}
