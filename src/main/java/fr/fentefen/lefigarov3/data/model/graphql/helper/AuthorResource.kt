/*
 * Turns a list of resource responses into Article or HPItem lists. Each getter builds a new list
 * on every read and keeps the input order. Both getters skip entries whose object is null or whose
 * type is ArticleType.UNDEFINED.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

class AuthorResource(val resourceContent: List<ResourceResponse>) {

    val articles: ArrayList<Article> get() {
        val articles = ArrayList<Article>()
        for (resourceResponse in resourceContent) {
            val article = resourceResponse.article
            if (article != null && article.type !== ArticleType.UNDEFINED) {
                // This changes the shared Article on every read: its listImage becomes the main
                // media image, or null when mainMedia is null.
                article.listImage = article.mainMedia?.image
                articles.add(article)
            }
        }
        return articles
    }

    val HPItems: ArrayList<HPItem> get() {
        val list = ArrayList<HPItem>()
        for (resourceResponse in resourceContent) {
            val articleBase = resourceResponse.articleBase
            if (articleBase != null && articleBase.type !== ArticleType.UNDEFINED) {
                // Only POLL becomes a poll item; every other defined type stays NORMAL.
                var hpItemType: HPItemType = HPItemType.NORMAL
                if (articleBase.type === ArticleType.POLL) {
                    hpItemType = HPItemType.POLL
                }
                // The item carries only the link profile, built without a second value, and its
                // other five slots are left null.
                list.add(HPItem(hpItemType, ArticleBaseLinkProfile(articleBase, null), null, null, null, null, null))
            }
        }
        return list
    }
}
