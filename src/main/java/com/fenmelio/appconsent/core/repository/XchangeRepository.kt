package com.fenmelio.appconsent.core.repository

import ac.AcError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject

/** The data exchange: the user's data and location, sent as JSON; true when the server took them. */
class XchangeRepository(private val repository: ConsentRepository) {

    fun sync(appKey: String, data: JSONObject): Flow<Boolean> = post("xchange", appKey, data)

    fun shareLocation(appKey: String, data: JSONObject): Flow<Boolean> = post("location", appKey, data)

    private fun post(path: String, appKey: String, data: JSONObject): Flow<Boolean> = flow {
        // The JSON text is sent as UTF-8 bytes. The result is true only when the reply is the
        // default, error-free ErrorResponse.
        emit(AcError.ErrorResponse.parseFrom(repository.send(path, appKey, data.toString().toByteArray()))
            == AcError.ErrorResponse.getDefaultInstance())
    }
}
