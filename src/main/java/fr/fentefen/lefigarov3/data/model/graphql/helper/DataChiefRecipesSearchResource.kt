/*
 * Wraps a single ChiefResource under the field name recipes.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class DataChiefRecipesSearchResource(
    val recipes: ChiefResource
)
