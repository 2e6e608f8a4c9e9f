package com.fenmelio.appconsent.core.repository

import ac.AcError
import ac.Api
import ac.Models
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import fr.fentefen.lefigarov3.communication.ServerRedirect
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readBytes
import io.ktor.content.ByteArrayContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

/** The consent server: notice hash, vendor list, configuration, and the saving of consents, ids and floating purposes. */
class ConsentRepository(private val client: HttpClient) {

    fun checkForUpdate(appKey: String): Flow<Api.HelloReply> = flow {
        // hello passes an empty body, not null, so it goes out as a POST.
        emit(Api.HelloReply.parseFrom(send("hello", appKey, ByteArray(0))))
    }

    fun getVendorList(appKey: String): Flow<Models.Vendorlist> = flow {
        // A null body makes send use GET.
        emit(Models.Vendorlist.parseFrom(send("vendorlist", appKey, null)))
    }

    fun getConfiguration(appKey: String): Flow<Configuration> = flow {
        emit(Configuration.parseFrom(send("configuration", appKey, null)))
    }

    fun saveConsents(appKey: String, consent: Models.Consent): Flow<AcError.ErrorResponse> = flow {
        emit(AcError.ErrorResponse.parseFrom(send("consent", appKey, consent.toByteArray())))
    }

    fun saveExternalIds(appKey: String, consent: Models.Consent): Flow<AcError.ErrorResponse> = flow {
        emit(AcError.ErrorResponse.parseFrom(send("externalids", appKey, consent.toByteArray())))
    }

    /** Sends each purpose; the answer is the first error, or the default (no error) instance. */
    fun saveFloatingPurposes(appKey: String, purposes: List<Models.ConsentFloatingExtraPurpose>): Flow<AcError.ErrorResponse> = flow {
        // Every purpose is sent, even after an error. The default ErrorResponse means no error.
        emit(purposes.map { AcError.ErrorResponse.parseFrom(send("floating", appKey, it.toByteArray())) }
            .firstOrNull { it != AcError.ErrorResponse.getDefaultInstance() } ?: AcError.ErrorResponse.getDefaultInstance())
    }

    /** Posts body (or gets, without one) to the server's path and gives the answer's bytes; an HTTP error throws. */
    suspend fun send(path: String, appKey: String, body: ByteArray?): ByteArray {
        val url = "$BASE_URL$path?app_key=$appKey"
        // The request goes to the url that ServerRedirect.redirect gives, and the header named by
        // HOST_HEADER carries the original url's host.
        val response: HttpResponse = client.request(ServerRedirect.redirect(url)) {
            method = if (body == null) HttpMethod.Get else HttpMethod.Post
            header(ServerRedirect.HOST_HEADER, Url(url).host)
            if (body != null) {
                // Posted bodies carry the protobuf content type. XchangeRepository sends JSON
                // bytes through here under that same type.
                this.body = ByteArrayContent(body, ContentType("application", "x-protobuf"))
            }
        }
        // A non-2xx status throws IOException, which the flow passes on to its collector.
        if (!response.status.isSuccess()) {
            throw IOException("$path: HTTP ${response.status.value}")
        }
        return response.readBytes()
    }

    companion object {
        const val BASE_URL = "https://api.appconsent.example/v1/"
    }
}
