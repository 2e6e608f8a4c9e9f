package com.fenmelio.appconsent.core.model.reducer

import ac.Models
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.VendorList

/** The user's choices on the current vendor list, by consentable, stack and vendor id, and how they were made. */
data class State(
    val vendorList: VendorList? = null,
    val consentableStatus: Map<Int, ConsentStatus> = emptyMap(),
    val stackStatus: Map<Int, ConsentStatus> = emptyMap(),
    val vendorStatus: Map<Int, ConsentStatus> = emptyMap(),
    val consentType: Models.Consent.EnumConsentType? = null
)
