package com.fenmelio.appconsent.core

import ac.Api
import kotlinx.coroutines.flow.Flow

/** Requests the update check from the consent repository. */
internal class AppConsentCommonCheckForUpdateClosure2x1(private val common: AppConsentCommon) :
    suspend (Boolean) -> Flow<Api.HelloReply> {
    /**
     * The Boolean argument is ignored; the check always uses the appKey of common.
     */
    override suspend fun invoke(it: Boolean): Flow<Api.HelloReply> =
        common.mConsentRepository.checkForUpdate(common.appKey)
}
