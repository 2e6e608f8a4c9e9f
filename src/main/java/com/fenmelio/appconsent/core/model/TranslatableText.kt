package com.fenmelio.appconsent.core.model

import kotlinx.serialization.Serializable

/** One translation of a text: its language code and the text. */
@Serializable
data class TranslatableText(val language: String, val text: String)
