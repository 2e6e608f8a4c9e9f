package com.fenmelio.appconsent.core.provider

import android.content.Context
import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.repository.ConsentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/** The notice's configuration: from the server (kept), or the one shipped in the app's assets. */
class ConfigurationProvider(
    private val context: Context,
    private val repository: ConsentRepository,
    private val dao: ConfigurationDao
) {
    /**
     * Each configuration from the server is saved as it passes, so the last one is there on later
     * runs.
     */
    fun fromServer(appKey: String): Flow<Configuration> = repository.getConfiguration(appKey).onEach { dao.save(it) }

    fun fromAssets(): Flow<Configuration> = flow {
        // The asset is raw protobuf, not base64; a missing asset throws when the flow is
        // collected.
        emit(context.assets.open(ASSET).use { Configuration.parseFrom(it) })
    }

    private companion object {
        const val ASSET = "appconsent/configuration.pb"
    }
}
