package com.fenmelio.appconsent.core.model

import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx.serialization read partial JSON; status stays UNDEFINED until the user's
 * choice is copied in.
 */
@Serializable
data class Consentable(
    val id: Int = 0,
    val iabId: Int = 0,
    val extraId: String? = null,
    val name: List<TranslatableText> = emptyList(),
    val description: List<TranslatableText> = emptyList(),
    val descriptionLegal: List<TranslatableText> = emptyList(),
    val type: ConsentableType = ConsentableType.PURPOSE,
    val status: ConsentStatus = ConsentStatus.UNDEFINED
) {
    /** Special feature 1 of the IAB framework: the use of precise geolocation data. */
    val isGeolocation: Boolean
        get() = type == ConsentableType.SPECIAL_FEATURE && iabId == 1
}
