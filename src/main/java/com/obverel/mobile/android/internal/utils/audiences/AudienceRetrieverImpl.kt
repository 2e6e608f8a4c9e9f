/*
 * Fetches audience targeting data for a page. It builds an HTTPS URL from the client id, the page
 * URL and any stored consent values, then sends the request asynchronously through OkHttp. The
 * JSON response is parsed into a map on OkHttp's callback thread. Every outcome (network failure,
 * non-success status, parse failure or success) reaches the listener on the main thread through
 * AsyncManager.
 */
package com.obverel.mobile.android.internal.utils.audiences

import android.accounts.NetworkErrorException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obverel.mobile.android.Ope
import com.obverel.mobile.android.external.exception.OpeException
import com.obverel.mobile.android.internal.managers.OpePreferenceManager
import com.obverel.mobile.android.internal.utils.Logger
import com.obverel.mobile.android.internal.utils.async.AsyncManager
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class AudienceRetrieverImpl(
    private val okHttpClient: OkHttpClient,
    private val gson: Gson,
    private val asyncManager: AsyncManager
) : AudienceRetriever {

    /**
     * The client id becomes the first host label. addQueryParameter encodes pageUrl, so reserved
     * characters such as & or = in it do not split the query.
     */
    private fun buildUrl(pageUrl: String): HttpUrl {
        val httpUrlBuilder = HttpUrl.Builder()
            .scheme("https")
            .host("%s.profiles.tagger.example".format(Ope.clientId))
            .addEncodedPathSegments("v1/targeting")
            .addQueryParameter("url", pageUrl)

        // The key's presence is checked first, so gdpr_applies is sent only when a value has been
        // stored. The stored value is sent in its string form.
        if (OpePreferenceManager.contains("IABTCF_gdprApplies")) {
            httpUrlBuilder.addQueryParameter(
                "gdpr_applies",
                OpePreferenceManager.IABTCFGDPRApplies.toString()
            )
        }

        // The consent string is added only when it has been stored.
        if (OpePreferenceManager.contains("IABTCF_TCString")) {
            httpUrlBuilder.addQueryParameter("consent_string", OpePreferenceManager.IABTCFTCString)
        }

        return httpUrlBuilder.build()
    }

    private fun fetchAudiencesInternal(pageUrl: String, listener: AudiencesListener) {
        Logger.d("fetching audiences")

        val url = buildUrl(pageUrl)

        val request = Request.Builder()
            .addHeader("Content-Type", "application/json")
            .url(url)
            .build()

        // enqueue returns at once. The callbacks run on an OkHttp thread and never on the main
        // thread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                asyncManager.runOnMainThread {
                    listener.onError(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response and its body on every branch, including when parsing
                // throws.
                response.use {
                    if (response.isSuccessful) {
                        // runCatching turns a malformed JSON body into an onError call instead of
                        // an exception on the callback thread.
                        runCatching {
                            val type = object : TypeToken<Map<String, Any?>>() {}.type
                            // A JSON body of literal null gives a null payload, and that null is
                            // still passed to onSuccess.
                            val payload: Map<String, Any>? = gson.fromJson(
                                response.body?.charStream(),
                                type
                            )
                            payload
                        }.onSuccess { payload ->
                            asyncManager.runOnMainThread {
                                Logger.d("fetch audiences with success")
                                listener.onSuccess(payload)
                            }
                        }.onFailure { error ->
                            asyncManager.runOnMainThread {
                                Logger.e(error, "fetch audiences error")
                                listener.onError(error)
                            }
                        }
                    } else {
                        asyncManager.runOnMainThread {
                            Logger.e("fetch audiences error http status code = ${response.code}")
                            // A non-success HTTP status such as 404 becomes an OpeException
                            // carrying that code.
                            listener.onError(OpeException(response.code, NetworkErrorException("status code = ${response.code}")))
                        }
                    }
                }
            }
        })
    }

    override fun fetchAudiences(pageUrl: String, listener: AudiencesListener) {
        fetchAudiencesInternal(pageUrl, listener)
    }
}
