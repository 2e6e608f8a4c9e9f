package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.HPItem

class FlashesResponse(val data: FlashesDataResponse) {

    fun getArticles(): ArrayList<Article> {
        return data.getArticles()
    }

    fun getHPItems(): List<HPItem> {
        return data.getHPItems()
    }
}
