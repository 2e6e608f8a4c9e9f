/*
 * Turns a nested, nullable GraphQL recipe response into a list of RecipeThematic items. The data
 * runs from data to recipes to elements. getRecipeThematics walks the elements, asks each one to
 * build its own item, and then filters the results by a forbidden URL and a size limit.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

import fr.fentefen.lefigarov3.data.model.graphql.RecipeThematic
import fr.fentefen.lefigarov3.data.model.graphql.helper.MainMediaResponse

class RecipeThematicsResponse(val data: RecipeThematicsResponse.RecipeThematicsDataResponse?) {
  inner class RecipeThematicsDataResponse(val recipes: RecipeThematicsResponse.RecipeThematicsRecipesResponse?)

  inner class RecipeThematicsRecipesResponse(val elements: List<RecipeThematicsResponse.RecipeThematicsElementResponse?>?)

  inner class RecipeThematicsElementResponse(val url: String?, val mainMedia: MainMediaResponse?,
                                             val recipeDifficulty: RecipeDifficultyResponse?,
                                             val prepTime: Int?, val cookTime: Int?, val restTime: Int?,
                                             val name: String?,
                                             val isPremium: Boolean?) {

    fun getRecipeThematic(): RecipeThematic? {
      // Elements without a non-empty url or name are dropped, so both are non-null below.
      if (url == null || url.isEmpty() || name == null || name.isEmpty()) {
        return null
      }

      // Missing times count as zero, so prep 15, cook null and rest 5 gives 20.
      val time = (if (prepTime != null) prepTime else 0) + (if (cookTime != null) cookTime else 0) + (if (restTime != null) restTime else 0)
      return RecipeThematic(url, mainMedia?.image?.url, name, time, recipeDifficulty?.label, isPremium == true)
    }
  }

  fun getRecipeThematics(forbiddenUrl: String?, limit: Int): List<RecipeThematic> {
    val recipeThematics = ArrayList<RecipeThematic>()
    if (data?.recipes?.elements != null) {
      for (element in data.recipes.elements) {
        val recipeThematic = element?.getRecipeThematic()
        // The loop keeps scanning after the limit is reached but adds nothing more, and a limit of
        // zero or less yields an empty list.
        if (recipeThematic != null && recipeThematic.url != forbiddenUrl &&
          recipeThematics.size < limit) {
          recipeThematics.add(recipeThematic)
        }
      }
    }
    return recipeThematics
  }
}
