/*
 * Error handler for the update-check flow that ignores the collector, emits nothing and hands each
 * Throwable to onError.
 */
package com.fenmelio.appconsent.core

import ac.Api
import kotlinx.coroutines.flow.FlowCollector

internal class AppConsentCommonCheckForUpdateClosure2x2(private val onError: (Throwable) -> Unit) :
    suspend (FlowCollector<Api.HelloReply>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Api.HelloReply>, e: Throwable) {
        onError.invoke(e)
    }

}
