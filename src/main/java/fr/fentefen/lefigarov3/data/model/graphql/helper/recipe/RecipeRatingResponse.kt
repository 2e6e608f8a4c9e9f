/*
 * Holds a recipe's vote count and nested review rating, both nullable.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

class RecipeRatingResponse(val voteCount: Int?, val review: RecipeReviewResponse?) {
    inner class RecipeReviewResponse(val rating: Float?)
}
