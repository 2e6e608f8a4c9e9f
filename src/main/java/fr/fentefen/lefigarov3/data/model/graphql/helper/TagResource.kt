/*
 * Converts a tag's resource list into article objects or home-page items, in list order, skipping
 * elements without the needed part and those typed UNDEFINED. Both lists are rebuilt on each
 * access.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

class TagResource(
        val resourcesContent: List<ResourceResponse>
) {
    val articles: ArrayList<Article> get() {
        return ArrayList<Article>().apply {
            resourcesContent.forEach {
                it.article?.let { article ->
                    if (article.type == ArticleType.UNDEFINED) return@forEach

                    // Fills listImage from the main media image, null without main media.
                    article.listImage = article.mainMedia?.image
                    add(article)
                }
            }
        }
    }

    val HPItems: ArrayList<HPItem> get() {
        return ArrayList<HPItem>().apply {
            resourcesContent.forEach {
                it.articleBase?.let { articleBase ->
                    if (articleBase.type == ArticleType.UNDEFINED) return@forEach

                    // Polls get no special type here; only non-empty partnerText turns NORMAL into
                    // PARTNER_NORMAL.
                    var type = HPItemType.NORMAL
                    if (articleBase.partnerText?.isNotEmpty() == true)
                        type = HPItemType.PARTNER_NORMAL

                    add(HPItem(type, ArticleBaseLinkProfile(articleBase, null), null, null, null, null, null))
                }
            }
        }

    }
}
