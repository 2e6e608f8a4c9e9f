/*
 * Converts each Configuration emitted upstream to a RemoteTheme and forwards it to the wrapped
 * downstream collector.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.FlowCollector

class RemoteThemeMapCollector(
    private val collector: FlowCollector<RemoteTheme>,
) : FlowCollector<Configuration> {
    override suspend fun emit(value: Configuration) {
        // Suspends until downstream takes the theme, and any exception from the conversion escapes
        // emit.
        collector.emit(value.toRemoteTheme())
    }
}
