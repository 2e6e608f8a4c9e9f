package com.fenmelio.appconsent.core.model

import kotlinx.serialization.Serializable

/**
 * extraId defaults to empty, not null, so isExtraVendor is false unless the server set one.
 */
@Serializable
data class Vendor(
    val id: Int = 0,
    val iabId: Int = 0,
    val name: String = "",
    val policyUrl: String = "",
    val consentables: List<Int> = emptyList(),
    val legintables: List<Int> = emptyList(),
    val extraId: String = "",
    val status: ConsentStatus = ConsentStatus.UNDEFINED
) {
    /** A vendor of the publisher's own, known by its extra id rather than an IAB id. */
    val isExtraVendor: Boolean
        get() = extraId.isNotEmpty()
}
