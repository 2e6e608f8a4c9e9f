package fr.fentefen.lefigarov3.data.model.graphql

/**
 * Only image and difficulty may be absent.
 */
class RecipeThematic(
    val url: String,
    val image: String?,
    val title: String,
    val time: Int,
    val difficulty: String?,
    val isPremium: Boolean
)
