/*
 * Converts a list of resource responses into either full articles or home-page items. The two
 * getters read the same elements independently and rebuild their list on every access. Both skip
 * resources whose article is missing or has UNDEFINED type, and they keep the rest in order.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

class ChiefResource(val elements: List<ResourceResponse>) {

    val articles: ArrayList<Article>
        get() {
            val articles = ArrayList<Article>()
            for (resourceResponse in elements) {
                val article = resourceResponse.article
                article?.let {
                    if (it.type !== ArticleType.UNDEFINED) {
                        // The list image comes from the main media image; because let is called
                        // without a safe call, a missing main media or image sets listImage to
                        // null.
                        it.mainMedia?.image.let { listImage -> it.listImage = listImage }
                        articles.add(it)
                    }
                }
            }
            return articles
        }

    val hPItems: ArrayList<HPItem>
        get() {
            val hpItems = ArrayList<HPItem>()
            for (resourceResponse in elements) {
                val articleBase = resourceResponse.articleBase
                articleBase?.let {
                    if (it.type !== ArticleType.UNDEFINED) {
                        var type = HPItemType.NORMAL
                        // Polls get the POLL home-page item type, and every other kept type gets
                        // NORMAL.
                        if (articleBase.type === ArticleType.POLL) {
                            type = HPItemType.POLL
                        }

                        val articleBaseProfile = ArticleBaseLinkProfile(articleBase, null)
                        hpItems.add(HPItem(type, articleBaseProfile, null, null, null, null,
                                null))
                    }
                }
            }
            return hpItems
        }
}
