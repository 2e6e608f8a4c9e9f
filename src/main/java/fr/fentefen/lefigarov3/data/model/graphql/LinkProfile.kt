/*
 * Holds a link's title and URL with an optional subtitle and image URL; only title and subtitle
 * can be reassigned.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class LinkProfile(
        var title: String,
        val url: String,
        var subTitle: String?,
        val imageUrl: String?
)
