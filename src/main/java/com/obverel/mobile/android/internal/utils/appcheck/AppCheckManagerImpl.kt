/*
 * Builds GDPR requests as a fixed function name plus a map of the request type's extra parameters,
 * its action, the client id and the current user id, and reads back any response that is not an
 * Exception as success.
 */
package com.obverel.mobile.android.internal.utils.appcheck

import com.obverel.mobile.android.Ope
import com.obverel.mobile.android.external.exception.OpeException
import com.obverel.mobile.android.external.utils.appcheck.GdprRequestType
import com.obverel.mobile.android.external.utils.appcheck.GdprResult
import com.obverel.mobile.android.internal.extensions.action
import com.obverel.mobile.android.internal.extensions.additionalParams
import com.obverel.mobile.android.internal.utils.userid.UserIdProvider

internal class AppCheckManagerImpl(
    private val userIdProvider: UserIdProvider,
) : AppCheckManager {

    override fun gdprRequestFirebaseFunc(type: GdprRequestType): Pair<String, Map<String, Any?>> {
        val action = type.action
        val additionalParams = type.additionalParams

        // Base params override additional params with the same key
        val params = additionalParams.toMutableMap() + mapOf(
            "action" to action,
            "identifier" to Ope.clientId,
            "userID" to userIdProvider.userId,
        )

        return getGdprRequestFirebaseFuncName() to params
    }

    override fun gdprRequestHandleResponse(data: Any?): GdprResult {
        // Any non-Exception value, including null, counts as success; an Exception is wrapped in
        // an OpeException.
        return when (data) {
            is Exception -> GdprResult.Error(OpeException(null, data))
            else -> GdprResult.Success
        }
    }

    private fun getGdprRequestFirebaseFuncName() = "gdprAction"
}
