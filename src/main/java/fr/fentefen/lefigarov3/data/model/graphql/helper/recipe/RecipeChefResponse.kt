package fr.fentefen.lefigarov3.data.model.graphql.helper.recipe

import fr.fentefen.lefigarov3.data.model.graphql.helper.BodyItemResponse

class RecipeChefResponse(
    val slug: String?, val firstname: String?, val lastname: String?, val media: BodyItemResponse?
) {
    fun getImage(): String? {
        return media?.bodyItems?.let { bodyItems ->
            if (bodyItems.isNotEmpty()) {
                bodyItems[0].image?.url
            } else null
        }
    }

    fun getName(): String? {
        var name = firstname
        if (!lastname.isNullOrEmpty()) {
            name = if (!name.isNullOrEmpty()) {
                "$name $lastname"
            } else {
                lastname
            }
        }
        return name
    }
}
