/*
 * Adapts a profile element of a ranked GraphQL listing into the app's article and home-page
 * models. The article and article-base accessors copy the profile's headline and image, plus the
 * standfirst for the base, onto the objects taken from the resource, so the profile's wording
 * replaces theirs. articleBaseLinkProfile uses that article base when there is one. Otherwise it
 * falls back to a plain link when the typename is LinkProfile and a URL exists. hpItem wraps the
 * result and picks its display type from the layout.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import com.google.gson.annotations.SerializedName
import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType
import fr.fentefen.lefigarov3.data.model.graphql.Image
import fr.fentefen.lefigarov3.data.model.graphql.LinkProfile

class ProfileResponse(
        @SerializedName(value = "__typename") val type: String,
        val headline: String,
        val layout: String,
        val standfirst: String?,
        val image: Image?,
        val resource: ResourceResponse?,
        val url: String?
) {

    /**
     * Compares layout against each RankedElementLayoutType string; for example, "MAGAZINE" gives
     * HPItemType.MAGAZINE. A layout that matches nothing keeps NORMAL.
     */
    private fun getHPItemType(): HPItemType {
        var hpItemType = HPItemType.NORMAL
        RankedElementLayoutType.values().run {
            forEach {
                if (it.type == layout) {
                    hpItemType = it.hpItemType
                    return@forEach
                }
            }
        }
        return hpItemType
    }

    /**
     * Each read sets listTitle and listImage on whatever resource?.article returns before
     * returning it.
     */
    val article: Article? get() {
        val article = resource?.article
        article?.listTitle = headline
        article?.listImage = image
        return article
    }

    fun getArticleBase(): ArticleBase? {
        val articleBase = resource?.articleBase
        articleBase?.title = headline
        articleBase?.image = image
        articleBase?.subTitle = standfirst
        return articleBase
    }

    val articleBaseLinkProfile: ArticleBaseLinkProfile? get() {
        val articleBase = getArticleBase()
        return if (articleBase != null) {
            ArticleBaseLinkProfile(articleBase, null)
        } else if (type == RankedElementType.LINK.type && !url.isNullOrEmpty()) {
            ArticleBaseLinkProfile(null, LinkProfile(headline, url, standfirst, image?.url))
        } else {
            null
        }
    }

    val hpItem: HPItem? get() {
        val articleBaseLinkProfile = articleBaseLinkProfile
        if (articleBaseLinkProfile != null) {
            val type = getHPItemType()
            val articleType = articleBaseLinkProfile.articleBase?.type
            // Poll articles are shown as POLL whatever their layout says.
            return HPItem(if (articleType == ArticleType.POLL) HPItemType.POLL else type, articleBaseLinkProfile, null, null, null, null, null)
        }
        return null
    }

}
