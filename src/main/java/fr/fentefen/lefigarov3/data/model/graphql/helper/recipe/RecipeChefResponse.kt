/*
 * Exposes a chef's display name and image URL, derived from the name fields and the media.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

import fr.fentefen.lefigarov3.data.model.graphql.helper.BodyItemResponse

class RecipeChefResponse(
    val slug: String?, val firstname: String?, val lastname: String?, val media: BodyItemResponse?
) {
    val image: String? get() {
        return media?.bodyItems?.let { bodyItems ->
            if (bodyItems.isNotEmpty()) {
                // Uses only the first media item's image URL.
                bodyItems[0].image?.url
            } else null
        }
    }

    val name: String? get() {
        var name = firstname
        if (!lastname.isNullOrEmpty()) {
            // Joins with a space, so "X" and "Y" give "X Y"; an empty lastname returns firstname
            // unchanged.
            name = if (!name.isNullOrEmpty()) {
                "$name $lastname"
            } else {
                lastname
            }
        }
        return name
    }
}
