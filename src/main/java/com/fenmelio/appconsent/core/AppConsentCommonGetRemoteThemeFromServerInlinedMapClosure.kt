package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a Configuration flow into a RemoteTheme flow.
 */
class AppConsentCommonGetRemoteThemeFromServerInlinedMapClosure(
    private val upstream: Flow<Configuration>,
) : Flow<RemoteTheme> {
    /**
     * Collect from the upstream configuration flow and emit each
     * Configuration converted to a RemoteTheme downstream.
     */
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        // Emits one theme per configuration, in upstream order; a conversion failure ends
        // collection and reaches the collector.
        upstream.collect { value -> collector.emit(value.toRemoteTheme()) }
    }
}
