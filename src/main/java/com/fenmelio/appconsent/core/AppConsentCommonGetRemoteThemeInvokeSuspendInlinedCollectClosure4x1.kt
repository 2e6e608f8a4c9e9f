/*
 * Wraps a plain RemoteTheme callback as a FlowCollector, so each emitted theme goes straight to
 * it.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.RemoteTheme
import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonGetRemoteThemeInvokeSuspendInlinedCollectClosure4x1(
    private val success: (RemoteTheme) -> Unit,
) : FlowCollector<RemoteTheme> {
    override suspend fun emit(value: RemoteTheme) = success(value)
}
