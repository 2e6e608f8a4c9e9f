/*
 * Builds a Ktor HttpClient on the Android engine with the context's user agent, a Client-Origin
 * header, 8-second timeouts, a send cap and the SDK's TLS socket factory. Each call makes a new
 * client.
 */
package unnamed

import android.content.Context
import com.fenmelio.appconsent.core.api.TLSSocketFactory
import com.fenmelio.appconsent.core.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.features.HttpSend
import io.ktor.client.features.HttpTimeout
import io.ktor.client.features.UserAgent
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.logging.DEFAULT
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.client.request.header

internal object AppConsentServiceFactory {
    private const val HEADER_CLIENT_ORIGIN_KEY = "Client-Origin"
    /**
     * Passed below as HttpSend's maxSendCount, which caps sends per request at 3.
     */
    private const val MAX_RETRY = 3
    /**
     * Milliseconds; the same 8000 is used for the request, connect and socket timeouts.
     */
    private const val TIMEOUT = 8000L

    fun createClient(context: Context) = HttpClient(Android) {
        install(Logging) {
            logger = Logger.DEFAULT
            // With NONE, the DEFAULT logger gets no output.
            level = LogLevel.NONE
        }
        install(UserAgent.Feature) {
            agent = Utils.getUserAgent(context)
        }
        // Added to every request, so callers need not set Client-Origin themselves.
        defaultRequest {
            header(HEADER_CLIENT_ORIGIN_KEY, Utils.getClientOrigin(context))
        }
        install(HttpTimeout) {
            requestTimeoutMillis = TIMEOUT
            connectTimeoutMillis = TIMEOUT
            socketTimeoutMillis = TIMEOUT
        }
        install(HttpSend) {
            maxSendCount = MAX_RETRY
            // Non-2xx responses are returned for the caller to check rather than thrown.
            expectSuccess = false
        }
        engine {
            // Every HTTPS connection uses the SDK's own TLS socket factory
            sslManager = {
                it.sslSocketFactory = TLSSocketFactory()
            }
        }
    }
}
