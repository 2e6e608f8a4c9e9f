/*
 * Carries a resource's GraphQL type name, modification time and provider, each nullable.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class ResourceInfo(
        val __typename: String?,
        val modifiedAt: String?,
        val provider: String?
)
