/*
 * A serializable consent record in which every field defaults to null, so any field may be missing
 * when decoding.
 */
package com.fenmelio.appconsent.core.model

import kotlinx.serialization.Serializable

@Serializable
data class FloatingConsent(
    val id: String? = null,
    val externalIds: Map<String, String>? = null,
    val version: Int? = null,
    val uuid: String? = null,
    val givenAt: String? = null,
    val status: ConsentStatus? = null
) {
    companion object
}
