/*
 * Unwraps the response's data level, and yields null when the resource is absent or the gazette
 * cannot be built.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql.helper

import fr.fentefen.lefigarov3.data.model.gazette.graphql.Gazette

class GazetteDataResponse(
        private val resource: GazetteResourceResponse?
) {
    val gazette: Gazette?
        get() = resource?.gazette
}
