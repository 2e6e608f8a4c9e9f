/*
 * Exposes a Configuration flow as a RemoteTheme flow by converting each configuration as it
 * arrives.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppConsentCommonGetRemoteThemeFromAssetsInlinedMapClosure(
    private val source: Flow<Configuration>,
) : Flow<RemoteTheme> {
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        // The source is collected only when this flow is collected, once for each collect call.
        source.collect(AssetsRemoteThemeMapCollector(collector))
    }
}
