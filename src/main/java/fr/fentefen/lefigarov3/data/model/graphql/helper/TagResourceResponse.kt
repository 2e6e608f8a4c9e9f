/*
 * Wraps the data payload of a tag resource response.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class TagResourceResponse(
        val data: DataResource
)
