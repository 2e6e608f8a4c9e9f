/*
 * Wraps a ResourceInfo that may be absent, so callers must handle null.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class DataResourceInfo (
    val resourceInfo: ResourceInfo?
)
