/*
 * Wraps the data payload of a chief search response.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class SearchChiefResourceResponse(
        val data: DataChiefSearchResource
)
