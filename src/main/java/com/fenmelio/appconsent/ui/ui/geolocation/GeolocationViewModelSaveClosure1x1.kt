/*
 * Handles errors from a Boolean flow: the throwable it receives is wrapped in Response.Error and
 * written to the model's _save value; the collector is ignored.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.ui.model.Response

import kotlinx.coroutines.flow.FlowCollector

internal class GeolocationViewModelSaveClosure1x1(private val model: GeolocationViewModel) :
    suspend (FlowCollector<Boolean>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
        model._save.value = Response.Error(e)
    }
}
