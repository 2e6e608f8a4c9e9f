package com.fenmelio.appconsent.core.model.reducer.action

import ac.Models

/** Refuses everything; the vendors listed (and then the geolocation consentables) keep their choice. */
data class DenyAll(
    val allowedVendorIds: List<Int> = emptyList(),
    val consentType: Models.Consent.EnumConsentType? = null
) : Action()
