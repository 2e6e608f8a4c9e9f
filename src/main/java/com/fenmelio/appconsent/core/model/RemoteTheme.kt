package com.fenmelio.appconsent.core.model

/** The notice's look and wording set on the server: texts by key in each language, colours, images, switches. */
data class RemoteTheme(
    val texts: Map<String, List<TranslatableText>> = emptyMap(),
    val colors: Map<String, String> = emptyMap(),
    val images: Map<String, String> = emptyMap(),
    val configs: Map<String, Boolean> = emptyMap(),
    val actions: Map<String, Int> = emptyMap()
)
