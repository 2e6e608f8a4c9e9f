/*
 * Turns the mostPopular entries into an Article list and an HPItem list. Each list is rebuilt on
 * every access. Entries with no article, or with UNDEFINED type, are skipped.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

class DataMostPopularResource (
    private val mostPopular: List<ResourceResponse>
) {

    val articles: ArrayList<Article> get() {
        val result = ArrayList<Article>()

        for (res in mostPopular) {
            // Skip articles of undefined type
            val article = res.article
            if (article != null && article.type != ArticleType.UNDEFINED) {
                // This changes the Article held by the response entry itself. Its listImage
                // becomes the main media image, or null when there is no main media.
                article.listImage = article.mainMedia?.image
                result.add(article)
            }
        }

        return result
    }

    val HPItems: List<HPItem> get() {
        val result = ArrayList<HPItem>()

        for (res in mostPopular) {
            res.articleBase?.let {
                if (it.type != ArticleType.UNDEFINED)
                    // Each kept article base becomes a NORMAL item. Only the link profile is set,
                    // and the other HPItem arguments stay null.
                    result.add(HPItem(HPItemType.NORMAL, ArticleBaseLinkProfile(it, null) , null, null, null, null, null))
            }
        }

        return result
    }
}
