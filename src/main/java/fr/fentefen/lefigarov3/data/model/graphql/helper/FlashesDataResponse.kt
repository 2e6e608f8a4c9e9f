/*
 * Converts the news flashes of a response into articles or home-page items, dropping entries whose
 * type is UNDEFINED.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

class FlashesDataResponse(val newsFlashes: List<ResourceResponse>) {
    /**
     * Keeps each flash's article in list order; flashes without an article or with an UNDEFINED
     * type are skipped, so the result can be shorter than newsFlashes.
     */
    fun getArticles(): ArrayList<Article> {
        val result: ArrayList<Article> = ArrayList()
        this.newsFlashes.forEach {
            it.article?.let{ article ->
                if (article.type != ArticleType.UNDEFINED) {
                    result.add(article)
                }
            }
        }

        return result
    }

    /**
     * Each kept flash becomes a NORMAL_WITHOUT_PHOTO item wrapping its articleBase.
     */
    fun getHPItems(): List<HPItem> {
        val result: ArrayList<HPItem> = ArrayList()
        this.newsFlashes.forEach {
            it.articleBase?.let { articleBase ->
                if (articleBase.type != ArticleType.UNDEFINED) {
                    result.add(HPItem(HPItemType.NORMAL_WITHOUT_PHOTO, ArticleBaseLinkProfile(articleBase, null), null, null, null, null, null))
                }
            }
        }

        return result
    }
}
