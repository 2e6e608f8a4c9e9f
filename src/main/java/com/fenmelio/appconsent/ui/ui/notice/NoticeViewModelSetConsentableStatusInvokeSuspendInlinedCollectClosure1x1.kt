/*
 * Confirms a status change: once the status-change flow emits, it publishes a success response
 * holding a consentable built from the id, type and status captured at construction.
 */
package com.fenmelio.appconsent.ui.ui.notice

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

class NoticeViewModelSetConsentableStatusInvokeSuspendInlinedCollectClosure1x1(
    private val model: NoticeViewModel,
    private val consentableId: Int,
    private val type: ConsentableType,
    private val newStatus: ConsentStatus
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The emitted value is ignored; only the requested change is reported back
        with(model) {
            // A fresh Consentable is built on every emission, so several emissions each report the
            // same id, type and status.
            _consentableStatus.value = Response.Success(
                Consentable(
                    id = consentableId,
                    type = type,
                    status = newStatus
                )
            )
        }
    }

}
