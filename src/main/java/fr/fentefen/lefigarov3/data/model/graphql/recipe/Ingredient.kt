/*
 * Holds one ingredient group: an optional heading and its ingredient lines, in order.
 */
package fr.fentefen.lefigarov3.data.model.graphql.recipe

class Ingredient(
    val title: String?,
    val ingredients: List<String>
)
