/*
 * Turns a list of search result resources into three views: article objects, one home-page item
 * per article base, or a single zoom item grouping all article bases. Each getter rebuilds its
 * result on every access, keeps element order, skips elements lacking the relevant part and drops
 * entries typed UNDEFINED.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

class SearchResource(
        val elements: List<ResourceResponse>
) {
    val articles: ArrayList<Article> get() {
        return ArrayList<Article>().apply {
            elements.forEach {
                it.article?.let { article ->
                    if (article.type == ArticleType.UNDEFINED) return@forEach

                    // Copies the main media image into listImage, or null when there is no main
                    // media.
                    article.listImage = article.mainMedia?.image
                    add(article)
                }
            }
        }
    }

    val HPItems: ArrayList<HPItem> get() {
        return ArrayList<HPItem>().apply {
            elements.forEach {
                it.articleBase?.let { articleBase ->
                    if (articleBase.type == ArticleType.UNDEFINED) return@forEach

                    var type = HPItemType.NORMAL
                    // POLL wins over partner text, so a poll with non-empty partnerText still
                    // becomes HPItemType.POLL.
                    if (articleBase.type == ArticleType.POLL)
                        type = HPItemType.POLL
                    else if (articleBase.partnerText?.isNotEmpty() == true)
                        type = HPItemType.PARTNER_NORMAL

                    add(HPItem(type, ArticleBaseLinkProfile(articleBase, null), null, null, null, null, null))
                }
            }
        }

    }

    /**
     * Puts every kept article base into one ZOOM item, which is returned even when no base
     * survives.
     */
    val newsHPItem: HPItem get() {
        val elements = ArrayList<ArticleBaseLinkProfile>()
        this.elements.forEach {
            it.articleBase?.let { articleBase ->
                if (articleBase.type == ArticleType.UNDEFINED) return@forEach

                elements.add(ArticleBaseLinkProfile(articleBase, null))
            }
        }
        return HPItem(HPItemType.ZOOM, null, elements, null, null, null, null)
    }
}
