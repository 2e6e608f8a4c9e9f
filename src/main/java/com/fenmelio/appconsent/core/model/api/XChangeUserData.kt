package com.fenmelio.appconsent.core.model.api

import kotlinx.serialization.Serializable

/** What the app knows of its user and hands to the SDK for the data exchange. */
@Serializable
data class XChangeUserData(
    val gender: GenderType = GenderType.UNKNOWN,
    val birthYear: Int? = null,
    val email: String? = null
)
