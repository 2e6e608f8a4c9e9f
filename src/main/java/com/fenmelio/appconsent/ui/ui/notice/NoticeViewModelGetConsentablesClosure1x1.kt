/*
 * Turns a failure in the notice flow into an error response in the view model's consentables
 * state.
 */
package com.fenmelio.appconsent.ui.ui.notice

import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

internal class NoticeViewModelGetConsentablesClosure1x1 constructor(private val model: NoticeViewModel) :
    suspend (FlowCollector<Notice>, Throwable) -> Unit {
    /**
     * The collector is left unused, so nothing is emitted downstream.
     */
    override suspend operator fun invoke(collector: FlowCollector<Notice>, e: Throwable) {
        with(model) { _consentables.value = Response.Error(e) }
    }
}
