/*
 * Stores any failure from a status-change flow as an error response in the view model's
 * consentable-status state, and the collector is not used.
 */
package com.fenmelio.appconsent.ui.ui.notice

import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

internal class NoticeViewModelSetConsentableStatusClosure1x3 constructor(private val model: NoticeViewModel) :
    suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
        with(model) { _consentableStatus.value = Response.Error(e) }
    }
}
