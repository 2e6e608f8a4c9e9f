package com.fenmelio.appconsent.core.model

/** A consentable and the user's choice, as the public API hands it out. */
data class ExportConsentable(
    val iabId: Int,
    val extraId: String?,
    val type: ConsentableType,
    val status: ConsentStatus
)
