/*
 * Suspend block that ignores its scope, wraps the stored error as a ConsentError and hands it to
 * each notice listener.
 */
package com.fenmelio.appconsent.core

import kotlinx.coroutines.CoroutineScope

internal class AppConsentCommonGetConfigurationFromServerClosure1x1(
    private val common: AppConsentCommon,
    private val error: Throwable,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        common.mNoticeListeners.forEach { it.onError(AppConsentError.ConsentError(error)) }
    }
}
