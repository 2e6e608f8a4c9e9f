/*
 * Holds one article's data and derives display and analytics values from it on every read. hpIcon
 * picks an icon drawable, checking the article type before the main media type. getGTMPageCategory
 * turns the type and partner flag into a category string, and partFirebaseBundle puts that string
 * in a Bundle with shareTitle, id, domain and url. The live and partner flags combine type,
 * liveStatus and provider with shared settings in CommonsBase. Fields such as title, isRead and
 * image are var, so derived values can change after construction.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import android.os.Bundle
import android.text.Html
import androidx.annotation.DrawableRes
import fr.fentefen.base.R
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.data.model.graphql.recipe.RecipeBaseInfo

open class ArticleBase(val id: String,
                       var title: String,
                       var subTitle: String?,
                       var subHead: String?,
                       var liveStatus: String? = null,
                       var provider: String? = null,
                       val type: ArticleType,
                       val internalType: ArticleInternalType = ArticleInternalType.UNDEFINED,
                       val priority: PriorityType,
                       val url: String,
                       val isPremium: Boolean,
                       val partnerText: String? = null,
                       val isPartner: Boolean? = false,
                       var isRead: Boolean,
                       val mainSection: Section?,
                       var image: Image?,
                       var slideImages: List<String>?,
                       var mainMediaImage: String?,
                       val mainMediaType: MediaType?,
                       val videoDuration: Int = 0,
                       val domain: String?,
                       val poll: Poll?,
                       val hotelReview: String?,
                       val recipe: RecipeBaseInfo?,
                       var updateTimestamp: Long,
                       val createdTimestamp: Long
) {

    companion object {
        private const val LIVE_STATUS = "LIVE"
    }

    /**
     * Returns an empty string when mainSection is null.
     */
    fun getLabel(): String = mainSection?.name ?: ""
    val hpIcon: Int
        @DrawableRes get() {
            var hpIcon: Int = R.drawable.transparent_image
            // The checks run in order, so a STORY whose main media is a slideshow still gets the
            // story icon. Anything unmatched keeps the transparent image.
            if (type == ArticleType.STORY) {
                hpIcon = R.drawable.media_hp_story
            } else if (type == ArticleType.TOPIC) {
                hpIcon = R.drawable.media_hp_topic
            } else if (mainMediaType == MediaType.SLIDE_SHOW) {
                hpIcon = R.drawable.media_hp_slide_show
            } else if (mainMediaType != null &&
                mainMediaType.isVideo) {
                hpIcon = R.drawable.media_hp_video
            }
            return hpIcon
        }

    private fun getGTMPageCategory(): String {
        var pageCategory = "article"
        // The first matching branch wins: a partner FLASH is "flash", while a partner LIVE is
        // "partenaire" rather than "live". Any other case stays "article".
        when {
            type == ArticleType.FLASH -> {
                pageCategory = "flash"
            }
            isPartnerArticle -> {
                pageCategory = "partenaire"
            }
            type == ArticleType.LIVE -> {
                pageCategory = "live"
            }
            type == ArticleType.RECIPE -> {
                pageCategory = "fiche"
            }
        }
        return pageCategory
    }

    /**
     * Declared nullable, but each read builds and returns a new, non-null Bundle.
     */
    val partFirebaseBundle: Bundle?
        get() {
            val bundle = Bundle()
            bundle.putString("articleTitle", shareTitle)
            bundle.putString("gId", id)
            bundle.putString("articleType", getGTMPageCategory())
            bundle.putString("source", domain)
            bundle.putString("url", url)
            return bundle
        }
    /**
     * Prefers image.url when an image with a URL exists, and otherwise falls back to
     * mainMediaImage, which may itself be null.
     */
    val favouriteImage: String?
        get() = if ((null != image) && (null != image?.url)) {
            image?.url
        } else {
            mainMediaImage
        }
    /**
     * Parses title as HTML on each read, so markup is dropped and entities are decoded, for
     * example "A &amp; B" becomes "A & B".
     */
    val shareTitle: String
        get() = Html.fromHtml(title).toString()

    /**
     * True only for LIVE articles whose liveStatus is exactly "LIVE"; the comparison is
     * case-sensitive.
     */
    val isLiveHp: Boolean
        get() = type == ArticleType.LIVE && liveStatus == LIVE_STATUS

    val isLivePostEligible: Boolean
        get() = type == ArticleType.LIVE && CommonsBase.LIVE_POST_PROVIDER == provider &&
                CommonsBase.sConfiguration.isLivePostsEnabled

    /**
     * isPartner is nullable, so a null value counts as false here.
     */
    val isPartnerArticle: Boolean
        get() = isPartner == true
}
