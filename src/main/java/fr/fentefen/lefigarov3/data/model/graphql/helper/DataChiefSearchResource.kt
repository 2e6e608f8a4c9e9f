/*
 * Nests DataChiefRecipesSearchResource under recipeChefBySlug, so the ChiefResource sits two
 * levels deep.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class DataChiefSearchResource(
    val recipeChefBySlug: DataChiefRecipesSearchResource
)
