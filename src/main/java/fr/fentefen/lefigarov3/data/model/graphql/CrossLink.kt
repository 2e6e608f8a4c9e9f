/*
 * A related-article link with its image, premium flag and placement; getLink keeps only title and
 * url.
 */
package fr.fentefen.lefigarov3.data.model.graphql

/**
 * Class to represent CrossLink
 */
class CrossLink(val title: String, val url: String, val imageUrl: String?,
                val isPremium: Boolean, val position: CrossLinkPosition) {


    fun getLink(): Link {
        return Link(title, url, null, null)
    }
}
