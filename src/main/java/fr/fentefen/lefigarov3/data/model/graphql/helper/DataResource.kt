/*
 * Wraps a single TagResource under the field name tagResources.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class DataResource (
    val tagResources: TagResource
)
