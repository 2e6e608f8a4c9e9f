/*
 * A contract for sending one event synchronously, where failure is reported by throwing
 * OpeException.
 */
package com.obverel.mobile.android.internal.utils.tracker

import com.obverel.mobile.android.external.exception.OpeException

internal interface EventSender {

    @Throws(OpeException::class)
    fun sendEventSync(event: Event)

}
