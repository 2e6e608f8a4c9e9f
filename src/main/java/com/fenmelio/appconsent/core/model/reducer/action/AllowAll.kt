package com.fenmelio.appconsent.core.model.reducer.action

/** Allows everything; the vendors listed (and then the geolocation consentables) keep their choice. */
data class AllowAll(val allowedVendorIds: List<Int> = emptyList()) : Action()
