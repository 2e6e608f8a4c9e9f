/*
 * Holds the recipe difficulty label, which may be null.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

class RecipeDifficultyResponse(val label: String?)
