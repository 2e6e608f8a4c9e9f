/*
 * Holds a partner entry's text plus an optional link and image.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class SinglePartnerItem(
    val link: String?,
    val image: String?,
    val text: String
)
