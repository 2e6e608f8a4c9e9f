/*
 * Wraps a collector of consentable lists so it can accept notices, passing on each notice's
 * consentables cut down to geolocation ones.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationConsentableFilter(
    private val collector: FlowCollector<List<Consentable>>
) : FlowCollector<Notice> {

    override suspend fun emit(value: Notice) {
        // A notice with none still emits an empty list.
        collector.emit(value.consentables.filter { it.isGeolocation })
    }
}
