/*
 * Wraps the data payload of a search response.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class SearchResourceResponse(
        val data: DataSearchResource
)
