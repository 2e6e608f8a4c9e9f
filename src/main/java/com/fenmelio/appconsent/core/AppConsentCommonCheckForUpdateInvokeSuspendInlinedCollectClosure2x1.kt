package com.fenmelio.appconsent.core

import ac.Api
import kotlinx.coroutines.flow.FlowCollector

/**
 * Processes the server's [Api.HelloReply]: compares the hash, publishes the update flag and
 * notifies [callback].
 */
class AppConsentCommonCheckForUpdateInvokeSuspendInlinedCollectClosure2x1(
    private val lastCmpHash: String,
    private val common: AppConsentCommon,
    private val callback: (Boolean) -> Unit,
) : FlowCollector<Api.HelloReply> {

    override suspend fun emit(value: Api.HelloReply) {
        // Notify update is required
        val needToUpdate = value.cmpHash != lastCmpHash || common.needUserConsents()
        common.mConsentProvider.needToUpdate = needToUpdate
        callback(needToUpdate)
    }
}
