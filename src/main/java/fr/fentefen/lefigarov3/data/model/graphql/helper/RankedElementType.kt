/*
 * Lists the GraphQL typenames a ranked element can carry, along with whether an element of that
 * kind may come without content and the home-page item type it maps to. The resource, event,
 * editorial and empty kinds cannot be empty and map to UNDEFINED. ProfileResponse compares
 * __typename with LINK's string to detect plain links.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import com.google.gson.annotations.SerializedName
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

enum class RankedElementType(val type: String, val canBeEmpty: Boolean, val hpItemType: HPItemType) {
    @SerializedName("ResourceProfile")
    RESOURCE_PROFILE("ResourceProfile", canBeEmpty = false, hpItemType = HPItemType.UNDEFINED),
    @SerializedName("AdSlot")
    AD_SLOT("AdSlot", canBeEmpty = true, hpItemType = HPItemType.AD_SLOT),
    @SerializedName("Radio")
    RADIO("Radio", canBeEmpty = true, hpItemType = HPItemType.RADIO),
    @SerializedName("Taboola")
    TABOOLA("Taboola", canBeEmpty = true, hpItemType = HPItemType.TABOOLA_AD),
    @SerializedName("EventBlock")
    EVENT_BLOCK("EventBlock", canBeEmpty = false, hpItemType = HPItemType.UNDEFINED),
    @SerializedName("EditorialBlock")
    EDITORIAL_BLOCK("EditorialBlock", canBeEmpty = false, hpItemType = HPItemType.UNDEFINED),
    @SerializedName("Weather")
    WEATHER("Weather", canBeEmpty = true, hpItemType = HPItemType.WEATHER),
    @SerializedName("LinkProfile")
    LINK("LinkProfile", canBeEmpty = true, hpItemType = HPItemType.EMPHASIS),
    @SerializedName("")
    UNDEFINED("", canBeEmpty = false, hpItemType = HPItemType.UNDEFINED)
}
