/*
 * Converts a recipe step response into a Step whose body items are the text paragraph followed by
 * the media items.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

import fr.fentefen.lefigarov3.data.model.graphql.BodyItem
import fr.fentefen.lefigarov3.data.model.graphql.BodyItemType
import fr.fentefen.lefigarov3.data.model.graphql.helper.BodyItemResponse
import fr.fentefen.lefigarov3.data.model.graphql.recipe.Step

class RecipeStepResponse(
    val title: String?, val text: String?, val media: BodyItemResponse?, val performTime: Int?
) {
    /**
     * Built anew on each read.
     */
    val step: Step get() {
        var bodyItems = if (!text.isNullOrEmpty()) {
            mutableListOf<BodyItem>().apply {
                add(BodyItem(BodyItemType.PARAGRAPH, null, text))
            }
        } else {
            // Null rather than empty, so a step with no text and no media gets null body items.
            null
        }
        media?.bodyItems?.let {
            if (it.isNotEmpty()) {
                // the list only exists yet when there was a text paragraph
                if (bodyItems == null) {
                    bodyItems = mutableListOf()
                }
                // Media items are appended after the paragraph, so the text always comes first.
                bodyItems?.addAll(it)
            }
        }
        return Step(title, bodyItems, performTime)
    }
}
