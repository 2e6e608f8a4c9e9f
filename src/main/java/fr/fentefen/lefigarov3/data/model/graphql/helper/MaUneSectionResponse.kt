/*
 * Holds one section's id, optional url, name and resource list.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class MaUneSectionResponse(val id: String, val url: String?, val resourcesContent: List<ResourceResponse>?, val name: String?)
