/*
 * Builds the function name and parameter map for a GDPR request and maps the call's response to a
 * GdprResult.
 */
package com.obverel.mobile.android.internal.utils.appcheck

import com.obverel.mobile.android.external.utils.appcheck.GdprRequestType
import com.obverel.mobile.android.external.utils.appcheck.GdprResult

interface AppCheckManager {
    fun gdprRequestFirebaseFunc(type: GdprRequestType): Pair<String, Map<String, Any?>>
    fun gdprRequestHandleResponse(data: Any?): GdprResult
}
