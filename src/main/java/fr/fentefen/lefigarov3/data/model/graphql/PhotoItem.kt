/*
 * Pairs a required image with an optional caption and credit, and Media uses lists of these for
 * slide shows.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class PhotoItem(
    val caption: String?,
    val credit: String?,
    val image: Image
)
