/*
 * Pairs a thumbnail image with its optional credit text.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Image

class ThumbnailResponse(
        val image: Image,
        val credit: String?
)
