/*
 * Collects the formatted lines of one recipe ingredient group into an Ingredient under the group's
 * title.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

import fr.fentefen.lefigarov3.data.model.graphql.recipe.Ingredient

class RecipeIngredientListResponse(
    val title: String?, val recipeIngredientListDetails: List<RecipeIngredientListDetailResponse>?
) {
    val ingredient: Ingredient? get() {
        return recipeIngredientListDetails?.let {
            val ingredients = mutableListOf<String>()
            it.forEach { ingredientDetailResponse ->
                ingredientDetailResponse?.getIngredient()?.let {
                    ingredients.add(it)
                }
            }
            // Null is returned when the detail list is null or no detail yields a line, so a group
            // without lines gives no Ingredient.
            if (ingredients.size > 0) Ingredient(title, ingredients) else null
        }
    }
}
