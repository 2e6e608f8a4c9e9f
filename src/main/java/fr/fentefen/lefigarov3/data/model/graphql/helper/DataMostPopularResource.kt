package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

class DataMostPopularResource (
    private val mostPopular: List<ResourceResponse>
) {

    fun getArticles(): ArrayList<Article> {
        val result = ArrayList<Article>()

        for (res in mostPopular) {
            // Skip articles of undefined type
            if (res.article != null && res.article.type != ArticleType.UNDEFINED) {
                res.article.listImage = res.article.getMainMedia()?.getImage()
                result.add(res.article)
            }
        }

        return result
    }

    fun getHPItems(): List<HPItem> {
        val result = ArrayList<HPItem>()

        for (res in mostPopular) {
            res.articleBase?.let {
                if (it.getType() != ArticleType.UNDEFINED)
                    result.add(HPItem(HPItemType.NORMAL, ArticleBaseLinkProfile(it, null) , null, null, null, null, null))
            }
        }

        return result
    }
}
