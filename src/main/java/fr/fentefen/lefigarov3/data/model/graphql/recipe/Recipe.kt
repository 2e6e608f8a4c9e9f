/*
 * Holds a recipe's details, most of them nullable, and derives two views from them. totalTime sums
 * the three time fields, and recipeBaseInfo uses that sum to decide whether a summary exists.
 * getIngredientsList turns the ingredient groups into plain text.
 */
package fr.fentefen.lefigarov3.data.model.graphql.recipe

import fr.fentefen.lefigarov3.data.model.graphql.BodyItem

class Recipe(
    val category: String?,
    val difficulty: String?,
    val servings: String?,
    val prepTime: Int,
    val cookTime: Int,
    val restTime: Int,
    val advice: List<BodyItem>?,
    val ingredients: List<Ingredient>?,
    val instruction: List<Step>?,
    val relatedRecipes: List<RelatedRecipeInfo>?,
    val allergens: List<RelatedRecipeInfo>?,
    val chef: String?,
    val chefId: String?,
    val chefImage: String?,
    val rating: Int,
    val voteCount: Int
) {

    /**
     * Recomputed on every read; for example, 10 prep, 20 cook and 0 rest give 30.
     */
    val totalTime: Int
        get() = prepTime + cookTime + restTime

    /**
     * Writes the title, then servings if non-empty, then each group after a blank line with an
     * optional "heading:" line; a null ingredient list leaves only the header lines.
     */
    fun getIngredientsList(title: String): String {
        val builder = StringBuilder()
        builder.append("$title\n")

        if (servings?.isNotEmpty() == true) {
            builder.append("${this.servings}\n")
        }

        if (ingredients != null) {
            for (ingredient in ingredients) {
                builder.append("\n")
                if (ingredient.title?.isNotEmpty() == true) {
                    builder.append("${ingredient.title}:\n")
                }
                for (item in ingredient.ingredients) {
                    builder.append("$item\n")
                }
            }
        }
        return builder.toString()
    }

    val recipeBaseInfo: RecipeBaseInfo? get() {
        // Null only when difficulty is missing and total time is zero or below; times 0,0,0 give
        // null, while 5,0,0 give a summary.
        return if (difficulty.isNullOrEmpty() && totalTime <= 0) {
            null
        } else RecipeBaseInfo(totalTime, difficulty)
    }
}
