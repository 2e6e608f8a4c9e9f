/*
 * Adapts a plain error callback to the suspend shape a Flow catch handler takes, ignoring the
 * collector argument.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonGetNoticeClosure4x1(
    private val onError: (Throwable) -> Unit,
) : suspend (FlowCollector<Notice>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Notice>, e: Throwable) = onError(e)
}
