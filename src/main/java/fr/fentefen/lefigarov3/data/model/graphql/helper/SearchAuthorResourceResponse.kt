/*
 * Wraps the data payload of an author search response.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class SearchAuthorResourceResponse(
        val data: DataAuthorSearchResource
)
