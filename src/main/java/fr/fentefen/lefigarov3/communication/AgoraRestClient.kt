/*
 * Builds four Retrofit services over AgoraApiCalls, one per Agora base URL from CommonsBase, all
 * created in init when the object is first accessed. Each gets its own OkHttpClient from
 * setupClient. That client's interceptor rewrites the query string into sorted order and, when a
 * user agent is known, adds User-Agent, Accept and a Basic X-Auth header. A logging interceptor
 * runs after it, so logged requests show the rewritten URL with the auth headers redacted.
 */
package fr.fentefen.lefigarov3.communication

import android.text.TextUtils
import android.util.Base64
import com.google.gson.internal.LinkedTreeMap
import fr.fentefen.lefigarov3.CommonsBase
import java.util.ArrayList
import java.util.TreeSet
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AgoraRestClient {
    const val DEFAULT_RESPONSE_FORMAT = "application/json"
    var REST_USER: AgoraApiCalls? = null
    var REST_CONNECT: AgoraApiCalls? = null
    var REST_PRIME: AgoraApiCalls? = null
    var REST_NEWSLETTER: AgoraApiCalls? = null

    init {
        setupUserRestClient()
        setupConnectRestClient()
        setupPrimeRestClient()
        setupNewsletterRestClient()
    }

    private fun setupConnectRestClient() {
        val retrofit = Retrofit.Builder().baseUrl(CommonsBase.AGORA_CONNECT_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(setupClient(DEFAULT_RESPONSE_FORMAT))
                .build()
        REST_CONNECT = retrofit.create(AgoraApiCalls::class.java)
    }

    private fun setupNewsletterRestClient() {
        val retrofit = Retrofit.Builder().baseUrl(CommonsBase.AGORA_NEWSLETTER_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(setupClient(DEFAULT_RESPONSE_FORMAT))
                .build()
        REST_NEWSLETTER = retrofit.create(AgoraApiCalls::class.java)
    }

    private fun setupPrimeRestClient() {
        val retrofit = Retrofit.Builder().baseUrl(CommonsBase.AGORA_PRIME_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(setupClient(DEFAULT_RESPONSE_FORMAT))
                .build()
        REST_PRIME = retrofit.create(AgoraApiCalls::class.java)
    }

    private fun setupUserRestClient() {
        val retrofit = Retrofit.Builder().baseUrl(CommonsBase.AGORA_USER_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(setupClient(DEFAULT_RESPONSE_FORMAT)).build()
        REST_USER = retrofit.create(AgoraApiCalls::class.java)
    }

    /**
     * acceptFormat is sent only when authData is non-empty, because the Accept header is added in
     * that branch alone.
     */
    fun setupClient(acceptFormat: String): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // Bodies are logged only when CommonsBase.DEBUG is set, and redaction masks the X-Auth and
        // Authorization values in that log.
        if (CommonsBase.DEBUG) {
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        } else {
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        }
        httpLoggingInterceptor.redactHeader("X-Auth")
        httpLoggingInterceptor.redactHeader("Authorization")
        // A single-thread executor makes asynchronous calls on this client run one at a time, and
        // each setupClient call creates a separate executor.
        val dispatcher = Dispatcher(Executors.newSingleThreadExecutor())
        val authData: String = "AGORA_USER_PLACEHOLDER:AGORA_PASSWORD_PLACEHOLDER"

        // Sort the query parameters and suffix keys with several values with "[]"
        val interceptor = Interceptor { chain ->
            val originalRequest = chain.request()
            // TreeSet orders parameter names alphabetically and the values are sorted too, so the
            // rewritten URL does not depend on the order the caller added them.
            val queryNames: MutableSet<String> = TreeSet(originalRequest.url.queryParameterNames)
            val encodedValues = LinkedTreeMap<String, List<String>>()
            for (name in queryNames) {
                val values = ArrayList<String>()
                for (value in originalRequest.url.queryParameterValues(name)) {
                    // A parameter given without a value yields null here and is dropped, and if it
                    // had no other values its name disappears from the URL.
                    if (value != null) values.add(value)
                }
                values.sort()
                encodedValues[name] = values
            }
            var newUrlBuilder = originalRequest.url.newBuilder()
            for (name in encodedValues.keys) {
                newUrlBuilder = newUrlBuilder.removeAllEncodedQueryParameters(name)
            }
            for (name in encodedValues.keys) {
                // Names with several values get an encoded [] suffix, so ?b=2&a=3&a=1 becomes
                // ?a%5B%5D=1&a%5B%5D=3&b=2.
                val newName = if (encodedValues[name]!!.size > 1) "$name%5B%5D" else name
                for (encodedValue in encodedValues[name]!!) {
                    newUrlBuilder.addEncodedQueryParameter(newName, encodedValue)
                }
            }
            val newRequest = originalRequest
                    .newBuilder()
                    .url(
                            newUrlBuilder.build())
                    .build()
            // Without a user agent no headers are added at all, including X-Auth.
            if (!TextUtils.isEmpty(CommonsBase.sUserAgent)) {
                try {
                    // Request customization: add request headers
                    val requestBuilder: Request.Builder
                    // header() replaces an existing User-Agent, while the other branch uses
                    // addHeader, which appends next to any value already present.
                    if (TextUtils.isEmpty(authData)) {
                        requestBuilder = newRequest.newBuilder()
                                .header("User-Agent", CommonsBase.sUserAgent)
                    } else {
                        // NO_WRAP keeps the Base64 text on one line, since a header value cannot
                        // contain a line break.
                        val base64EncodedBytes = Base64.encodeToString(authData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                        requestBuilder = newRequest.newBuilder()
                                .addHeader("User-Agent", CommonsBase.sUserAgent)
                                .addHeader("Accept", acceptFormat)
                                .addHeader("X-Auth", "Basic $base64EncodedBytes")
                    }
                    chain.proceed(requestBuilder.build())
                } catch (e: Exception) {
                    chain.proceed(newRequest)
                }
            } else {
                chain.proceed(newRequest)
            }
        }
        // The builder passes through ServerRedirect.apply before the timeouts are set: 10 s to
        // connect and 15 s between reads. The rewriting interceptor is added before the logger, so
        // the logger sees its output.
        return ServerRedirect.apply(OkHttpClient.Builder())
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(httpLoggingInterceptor)
                .dispatcher(dispatcher)
                .build()
    }
}
