/*
 * Turns recipe advice into body items, with the text as a leading paragraph followed by any media
 * body items.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

import fr.fentefen.lefigarov3.data.model.graphql.BodyItem
import fr.fentefen.lefigarov3.data.model.graphql.BodyItemType
import fr.fentefen.lefigarov3.data.model.graphql.helper.BodyItemResponse

class RecipeAdviceResponse(val text: String?, val media: BodyItemResponse?) {
    val bodyItems: List<BodyItem> get() {
        val bodyItemsList = mutableListOf<BodyItem>()
        // Null or empty text adds no paragraph, so absent text and media give an empty list, not
        // null.
        if (!text.isNullOrEmpty()) {
            bodyItemsList.add(BodyItem(BodyItemType.PARAGRAPH, null, text))
        }
        media?.bodyItems?.let { bodyItems ->
            if (bodyItems.isNotEmpty()) {
                bodyItemsList.addAll(bodyItems)
            }
        }
        return bodyItemsList
    }
}
