/*
 * Top-level response wrapper: gazette is read through data and then the resource.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql.helper

import fr.fentefen.lefigarov3.data.model.gazette.graphql.Gazette

class GazetteResponse(
        private val data: GazetteDataResponse
) {
    val gazette: Gazette?
        get() = data.gazette
}
