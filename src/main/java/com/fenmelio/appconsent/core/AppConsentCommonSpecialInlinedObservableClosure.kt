/*
 * Property delegate holding a State that reacts to assignments by computing a geolocation set from
 * the new State and launching AppConsentCommonMConsentListenerClosure2x1 with that set and the
 * common object.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.util.geolocationSet

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AppConsentCommonSpecialInlinedObservableClosure(
    private val initialValue: State,
    value: State,
    private val common: AppConsentCommon
) : ObservableProperty<State>(value) {

    override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
        // Assigning a State equal to the current one launches nothing.
        if (oldValue != newValue) {
            val set = geolocationSet(newValue)
            // Each change gets its own scope with a SupervisorJob on the main dispatcher, so the
            // launch is tied to no caller's scope.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch(
                block = AppConsentCommonMConsentListenerClosure2x1(set, common)
            )
        }
    }
}
