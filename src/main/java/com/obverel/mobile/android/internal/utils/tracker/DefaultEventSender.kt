/*
 * Sends one tracking event as a blocking HTTP POST: the payload map is turned into JSON with Gson
 * and posted to the event's endpoint through the shared OkHttp client, and a non-2xx reply becomes
 * an exception for the caller.
 */
package com.obverel.mobile.android.internal.utils.tracker

import android.accounts.NetworkErrorException
import com.google.gson.Gson
import com.obverel.mobile.android.external.exception.OpeException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class DefaultEventSender(
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) : EventSender {

    /**
     * Blocks the calling thread until the server answers, and only the payload is sent, so
     * timeStamp and eventType never reach the server.
     */
    @Throws(Exception::class)
    override fun sendEventSync(event: Event) {
        // Prepare
        val url = (event.endpoint)

        // Request body
        val body = gson
            .toJson(event.payload ?: mapOf<String, Any>())
            .toRequestBody("application/json; charset=utf-8".toMediaType())

        // Request
        val request = Request.Builder()
            .apply {
                url(url)
                addHeader("Content-Type", "application/json")
                post(body)
            }
            .build()

        okHttpClient
            .newCall(request)
            .execute().use { response ->
                if (response.isSuccessful.not()) {
                    // Codes outside 200–299 become an OpeException that carries the code, so a 503
                    // reply throws with code 503; use() closes the response in both cases.
                    throw OpeException(response.code, NetworkErrorException("status code = ${response.code}"))
                }
            }
    }
}
