/*
 * Wraps a single SearchResource under the field name search.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class DataSearchResource (
    val search: SearchResource
)
