/*
 * Wraps a related recipe's slug, type and name.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

import fr.fentefen.lefigarov3.data.model.graphql.recipe.RelatedRecipeInfo

class RecipeGeneralDataResponse(val slug: String?, val type: String?, val name: String?) {
    val relatedRecipeInfo: RelatedRecipeInfo? get() {
        // Both slug and name must be non-empty; type is not used.
        return if (!slug.isNullOrEmpty() && !name.isNullOrEmpty()) {
            RelatedRecipeInfo(slug, name)
        } else null
    }
}
