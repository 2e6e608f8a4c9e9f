/*
 * Receives each notice from the flow, filters its consentables through the view model, and
 * publishes the result as a success response.
 */
package com.fenmelio.appconsent.ui.ui.notice

import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

class NoticeViewModelGetConsentablesInvokeSuspendInlinedCollectClosure1x1 constructor(private val model: NoticeViewModel) :
    FlowCollector<Notice> {
    override suspend fun emit(value: Notice) {
        with(model) { _consentables.value = Response.Success(model.filterConsentables(value)) }
    }
}
