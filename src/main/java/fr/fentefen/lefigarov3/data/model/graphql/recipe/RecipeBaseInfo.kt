/*
 * Carries the summary that Recipe.recipeBaseInfo builds; preparationTime receives the recipe's
 * total time, not just its prep time.
 */
package fr.fentefen.lefigarov3.data.model.graphql.recipe

class RecipeBaseInfo(
    val preparationTime: Int,
    val difficultyName: String?
)
