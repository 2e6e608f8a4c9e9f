/*
 * Pairs a slug with a title; Recipe uses this type for both related recipes and allergens.
 */
package fr.fentefen.lefigarov3.data.model.graphql.recipe

class RelatedRecipeInfo(
    val slug: String,
    val title: String
)
