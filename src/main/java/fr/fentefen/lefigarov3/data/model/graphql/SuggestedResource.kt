/*
 * Holds a suggested item's title, optional media and URL, and premium flag.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class SuggestedResource(
    val mainMedia: Media?,
    val title: String,
    val url: String?,
    val isPremium: Boolean
)
