/*
 * Holds one program entry from a GraphQL response; rating defaults to 0 and hasTrailer to false.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Image

class ProgramResponse(
        val title: String,
        val subtitle: String?,
        val url: String?,
        val rating: Float = 0f,
        val image: Image?,
        val hasTrailer: Boolean = false,
        val type: String?
)
