/*
 * Wraps a plain Notice callback as a FlowCollector, so each emitted Notice goes straight to it.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonGetNoticeInvokeSuspendInlinedCollectClosure4x1(
    private val success: (Notice) -> Unit,
) : FlowCollector<Notice> {
    override suspend fun emit(value: Notice) = success(value)
}
