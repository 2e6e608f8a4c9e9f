/*
 * Either the shared Success instance or an Error holding the OpeException behind it.
 */
package com.obverel.mobile.android.external.utils.appcheck

import com.obverel.mobile.android.external.exception.OpeException

sealed class GdprResult {
    object Success : GdprResult()
    class Error(val error: OpeException) : GdprResult()
}
