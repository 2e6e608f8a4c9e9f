/*
 * Wraps an error callback as a flow catch handler: each caught throwable is passed on, and the
 * collector gets no value.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonSetExtraConsentableConsentsClosure3x3(
    private val onError: (Throwable) -> Unit
) : suspend FlowCollector<Boolean>.(Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, throwable: Throwable) {
        onError(throwable)
    }
}
