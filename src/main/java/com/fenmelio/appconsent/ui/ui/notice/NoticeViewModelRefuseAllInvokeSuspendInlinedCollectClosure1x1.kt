/*
 * Publishes each boolean from the refuse-all flow unchanged as a success response in the view
 * model's refuse-all state.
 */
package com.fenmelio.appconsent.ui.ui.notice

import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

class NoticeViewModelRefuseAllInvokeSuspendInlinedCollectClosure1x1(private val model: NoticeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        with(model) { _refuseAll.value = Response.Success(value) }
    }

}
