/*
 * Serializable holder of consentables, stacks and vendors; any list missing from the input decodes
 * as empty.
 */
package com.fenmelio.appconsent.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Notice(
    val consentables: List<Consentable> = emptyList(),
    val stacks: List<Stack> = emptyList(),
    val vendors: List<Vendor> = emptyList()
)
