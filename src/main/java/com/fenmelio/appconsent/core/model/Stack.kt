package com.fenmelio.appconsent.core.model

import kotlinx.serialization.Serializable

/** A group of consentables the notice shows and sets together. */
@Serializable
data class Stack(
    val id: Int = 0,
    val iabId: Int = 0,
    val name: List<TranslatableText> = emptyList(),
    val description: List<TranslatableText> = emptyList(),
    val consentables: List<Int> = emptyList(),
    val status: ConsentStatus = ConsentStatus.UNDEFINED
)
