package com.fenmelio.appconsent.core.model

import ac.Models

/** The server's vendor list as the SDK keeps it, the vendors used for geolocation ads and markets apart. */
data class VendorList(
    val consentables: List<Consentable> = emptyList(),
    val stacks: List<Stack> = emptyList(),
    val vendors: List<Vendor> = emptyList(),
    val geolocAds: List<Int> = emptyList(),
    val geolocMarkets: List<Int> = emptyList(),
    val consentLifetime: Int = 0,
    val iabGvl: Int = 0,
    val tcfPolicyVersion: Int = 0
) {
    companion object {
        private fun texts(string: Models.I18NString) = string.valuesMap.map { TranslatableText(it.key, it.value) }

        fun from(list: Models.Vendorlist) = VendorList(
            list.consentablesList.map {
                // An empty extraId from protobuf becomes null. The type is picked by its wire
                // number in ConsentableType's order, so both enums must list the kinds alike; an
                // unknown number throws.
                Consentable(it.id, it.iabId, it.extraId.ifEmpty { null }, texts(it.name), texts(it.description),
                    texts(it.descriptionLegal), ConsentableType.values()[it.typeValue])
            },
            list.stacksList.map { Stack(it.id, it.iabId, texts(it.name), texts(it.description), it.consentablesList) },
            list.vendorsList.map {
                // status is left UNDEFINED; the user's choices live in State, not in the list.
                Vendor(it.id, it.iabId, it.name, it.policyUrl, it.consentablesList, it.legintablesList, it.extraId)
            },
            list.geolocAdList,
            list.geolocMarketList,
            list.consentLifetime,
            list.iabGvl,
            list.tcfPolicyVersion
        )
    }
}
