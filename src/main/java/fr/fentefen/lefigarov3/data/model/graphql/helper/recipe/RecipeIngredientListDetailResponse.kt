/*
 * Builds one ingredient line from quantity, unit and alias.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

class RecipeIngredientListDetailResponse(
    val quantity: String?, val unit: String?, val alias: String?
) {
    fun getIngredient(): String? {
        var ingredient = quantity
        // A unit of "none" is dropped, so "2", "none", "eggs" gives "2 eggs".
        if (!unit.isNullOrEmpty() && unit != "none") {
            ingredient = if (!ingredient.isNullOrEmpty()) "$ingredient $unit" else unit
        }
        if (!alias.isNullOrEmpty()) {
            ingredient = if (!ingredient.isNullOrEmpty()) "$ingredient $alias" else alias
        }
        return ingredient
    }
}
