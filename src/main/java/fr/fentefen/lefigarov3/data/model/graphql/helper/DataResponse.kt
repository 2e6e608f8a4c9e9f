/*
 * Exposes a section's articles and HPItems by passing each getter through to the section on every
 * access.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.HPItem

class DataResponse(
    val section: SectionResponse
) {

    val articles: ArrayList<Article> get() {
        return section.articles
    }

    val hpItems: ArrayList<HPItem> get() {
        return section.getHPItems(true)
    }
}
