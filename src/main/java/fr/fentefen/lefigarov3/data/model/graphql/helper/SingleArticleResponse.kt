/*
 * Wraps the data payload of a single article response.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class SingleArticleResponse(
        val data: SingleArticleDataResponse
)
