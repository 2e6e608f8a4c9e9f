/*
 * Exposes the articles and home-page items of the wrapped data; each property read rebuilds its
 * list by calling the data again.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.HPItem

class FlashesResponse(val data: FlashesDataResponse) {

    val articles: ArrayList<Article> get() {
        return data.getArticles()
    }

    val HPItems: List<HPItem> get() {
        return data.getHPItems()
    }
}
