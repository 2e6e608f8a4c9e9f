/*
 * Wraps a single AuthorResource under the field name journalistById.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class DataAuthorSearchResource(
    val journalistById: AuthorResource
)
