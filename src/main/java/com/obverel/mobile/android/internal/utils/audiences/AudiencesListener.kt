/*
 * Receives the result of an audience fetch, either a payload or an error.
 */
package com.obverel.mobile.android.internal.utils.audiences

interface AudiencesListener {
    fun onError(error: Throwable)

    fun onSuccess(payload: Map<String, Any>?)
}
