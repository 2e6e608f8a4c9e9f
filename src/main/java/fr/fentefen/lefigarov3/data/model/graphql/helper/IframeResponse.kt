/*
 * Holds an iframe's optional source and its optional attributes.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class IframeResponse(
        val src: String?,
        val attributes: AttributesResponse?
)
