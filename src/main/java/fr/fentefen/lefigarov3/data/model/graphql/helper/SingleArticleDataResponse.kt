/*
 * Holds the single resource returned by an article query.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class SingleArticleDataResponse(
        val resource: ResourceResponse
)
