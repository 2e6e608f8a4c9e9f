/*
 * Collects a Boolean flow: each emitted value is wrapped in Response.Success and written to the
 * model's _save value, overwriting whatever state was there.
 */
package com.fenmelio.appconsent.ui.ui.geolocation

import com.fenmelio.appconsent.ui.model.Response

import kotlinx.coroutines.flow.FlowCollector

class GeolocationViewModelSaveInvokeSuspendInlinedCollectClosure1x1(private val model: GeolocationViewModel) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        model._save.value = Response.Success(value)
    }
}
