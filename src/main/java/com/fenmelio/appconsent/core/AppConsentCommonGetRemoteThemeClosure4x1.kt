/*
 * Adapts a plain error callback to the suspend shape a Flow catch handler takes, so nothing is
 * emitted on failure.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.RemoteTheme
import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonGetRemoteThemeClosure4x1(
    private val onError: (Throwable) -> Unit,
) : suspend (FlowCollector<RemoteTheme>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<RemoteTheme>, e: Throwable) = onError(e)
}
