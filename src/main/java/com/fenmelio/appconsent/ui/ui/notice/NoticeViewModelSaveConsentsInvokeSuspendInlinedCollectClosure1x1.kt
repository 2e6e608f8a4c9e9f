/*
 * Publishes each boolean from the save-consents flow unchanged as a success response in the view
 * model's save-consents state.
 */
package com.fenmelio.appconsent.ui.ui.notice

import com.fenmelio.appconsent.ui.model.Response
import kotlinx.coroutines.flow.FlowCollector

class NoticeViewModelSaveConsentsInvokeSuspendInlinedCollectClosure1x1(private val model: NoticeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        with(model) { _saveConsents.value = Response.Success(value) }
    }
}
