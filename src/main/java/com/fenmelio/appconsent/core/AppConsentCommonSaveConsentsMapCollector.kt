/*
 * Collects each Boolean from the save-consents map. When notifyNoticeListener is set, it first
 * writes the stored state into common.mConsentListener, then forwards the value unchanged.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonSaveConsentsMapCollector(
    private val downstream: FlowCollector<Boolean>,
    private val flow: AppConsentCommonSaveConsentsInlinedMapClosure,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // notify the consent listener if needed.
        if (flow.notifyNoticeListener) {
            flow.common.mConsentListener = flow.common.mStateDao.getState()
        }

        downstream.emit(value)
    }
}
