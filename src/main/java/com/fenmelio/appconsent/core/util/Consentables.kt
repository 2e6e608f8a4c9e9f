package com.fenmelio.appconsent.core.util

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.TranslatableText
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.model.reducer.State

/** The vendor list's consentables, each with the user's choice. */
val State.consentables: List<Consentable>
    get() = vendorList?.consentables?.map { it.copy(status = consentableStatus[it.id] ?: ConsentStatus.UNDEFINED) }
        ?: emptyList()

/** Whether the user has answered on every geolocation consentable there is. */
fun geolocationSet(state: State): Boolean =
    state.consentables.filter { it.isGeolocation }.let { geo -> geo.isNotEmpty() && geo.all { it.status != ConsentStatus.UNDEFINED } }

/**
 * Each text key becomes a list of translations; colours, images, configs and actions are taken as
 * they are. An empty configuration gives an empty theme.
 */
fun Configuration.toRemoteTheme(): RemoteTheme = RemoteTheme(
    textsMap.mapValues { text -> text.value.valuesMap.map { TranslatableText(it.key, it.value) } },
    colorsMap, imagesMap, configsMap, actionsMap
)
