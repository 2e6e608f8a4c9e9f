/*
 * Models one article as a data object that is stored as database rows and read back, and it
 * derives the values that screens, sharing, analytics and paywall or ad logic need.
 * getContentValues writes a few plain columns plus a full Gson copy in json_data. newInstance
 * prefers that JSON copy and only rebuilds a bare article from the plain columns when it is
 * absent. Most other methods are pure reads of the constructor fields. Several also read global
 * flags from CommonsBase.sConfiguration or UtilsBase at call time, so their answers can change
 * without the article changing.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.Html
import android.text.TextUtils

import fr.fentefen.base.R
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.data.graphql.WearArticleBase
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Hotel
import fr.fentefen.lefigarov3.data.model.graphql.post.PostData
import fr.fentefen.lefigarov3.data.model.graphql.recipe.Recipe
import fr.fentefen.lefigarov3.utils.UtilsBase
import fr.fentefen.lefigarov3.utils.UtilsLowerBase

/**
 * Every constructor parameter has a default, so an Article can be built from just a few columns,
 * as newInstance does. The list and media fields may then be null or empty, and the methods below
 * guard each case.
 */
class Article(
    var id: String = "",
    var title: String = "",
    val subTitle: String = "",
    var liveStatus: String? = null,
    val provider: String? = null,
    val type: ArticleType = ArticleType.UNDEFINED,
    val priority: PriorityType = PriorityType.UNDEFINED,
    val tickerCategory: TickerCategoryType = TickerCategoryType.UNDEFINED,
    var url: String = "",
    val domain: String? = null,
    val editorialSource: String? = null,
    private val isPremium: Boolean = false,
    val adsActivated: Boolean = true,
    val sponsoredWidget: Boolean = true,
    var isRead: Boolean = false,
    var favouriteTimestamp: Long = 0,
    val mainSection: Section? = null,
    val mainMedia: Media? = null,
    val parts: List<BodyItem>? = null,
    val authors: List<Author> = arrayListOf(),
    val byLine: String? = null,
    val tags: List<String> = arrayListOf(),
    val partnerNew: PartnerNew? = null,
    val hotel: Hotel? = null,
    val poll: Poll? = null,
    val recipe: Recipe? = null,
    val analytics: List<String> = arrayListOf(),
    var recommendedArticles: List<Link>? = null,
    val commentCount: Int = 0,
    val isCommentAllowed: Boolean = false,
    val shareCount: Int = 0,
    val topicUrl: String? = null,
    val topicName: String? = null,
    var lastTimeAccessedTimestamp: Long = 0,
    val createdTimestamp: Long = 0,
    val modifiedTimestamp: Long = 0,
    val addId: String = "",
    val layout: String? = null,
    val isTableOfContentsEnabled: Boolean = false,
    var postsData: PostData? = null
) {
    // When set, getArticleBase uses this instead of title for list display.
    var listTitle: String? = null
    // This is passed to ArticleBase as the list image, in place of the main media image.
    var listImage: Image? = null


    //region COMPANION

    companion object {
        const val LONG_ARTICLE_MINIMUM: Int = 1000
        const val LONG_ARTICLE_VISIBLE_SYMBOLS: Int = 500

        private const val BOURSE_PREMIUM_ARTICLE = "BOURSE"
        private const val MADAME_DOMAIN = "MADAME"
        private const val MAGAZINE_LAYOUT = "MAGAZINE"

        /**
         * Returns the article stored in the Cursor's current row. If a json_data column is
         * present, the whole object comes from Gson and every other column is ignored. If it is
         * absent, only id, url, title, main section and add_id are filled, and each missing text
         * column becomes an empty string.
         */
        fun newInstance(cursor: Cursor): Article? {
            val hashtable = UtilsLowerBase.getHashtable(cursor)
            val article: Article?
            if (hashtable["json_data"] != null) {
                article = CommonsLowerBase.sGson.fromJson(hashtable["json_data"], Article::class.java)
            } else {
                // An empty main_section string is treated like a missing one and gives a null
                // section instead of a Gson parse attempt.
                val mainSection: Section? = if (hashtable["main_section"] != null && hashtable["main_section"]!!.isNotEmpty()) {
                    CommonsLowerBase.sGson.fromJson(hashtable["main_section"], Section::class.java)
                } else {
                    null
                }
                article = Article(id = hashtable["_id"] ?: "", url = hashtable["url"] ?: "", title = hashtable["title"] ?: "", mainSection = mainSection, addId = hashtable["add_id"] ?: "")
            }

            return article
        }
    }

    //endregion

    //region GETTERS

    private fun getAllAuthorsString(): String {
        return if (authors.isNotEmpty()) {
            val authorsStringList: MutableList<String> = ArrayList()
            for (author in authors) {
                if (!TextUtils.isEmpty(author.name)) {
                    authorsStringList.add(author.name!!)
                }
            }
            TextUtils.join(", ", authorsStringList)
        } else if (!TextUtils.isEmpty(byLine)) {
            byLine!!
        } else {
            ""
        }
    }

    // Builds the summary object that getContentValues saves in the article_base column. It uses
    // the list title if set, the internal type, isPremium() with its configuration override, and a
    // partner flag that is true whenever partnerNew is non-null.
    private fun getArticleBase(): ArticleBase {
        val text: String? = partnerNew?.topPartner?.text
        return ArticleBase(id, listTitle ?: title, subTitle, null, liveStatus, provider, type, getInternalType(), priority, url, isPremium(), text, partnerNew != null, isRead, mainSection, listImage, getMainMediaSlides(), mainMedia?.image?.url, mainMedia?.type, mainMedia?.duration
                ?: 0, domain, poll, hotel?.score, recipe?.recipeBaseInfo, modifiedTimestamp, createdTimestamp)

    }

    // Sums the raw text length of every part of any type, markup included. It returns 0 when parts
    // is null.
    private fun getArticleLength(): Int {
        var articleLength = 0
        parts?.forEach {
            articleLength += it.text?.length ?: 0
        }
        return articleLength
    }

    // Counts the characters of PARAGRAPH parts only, after removing every plain space. For
    // example, the paragraphs "Le chat" and " dort" give "Lechatdort", which is 10. It returns 0
    // when parts is null.
    private fun getBodyItemsCharacterCounter(): Int {
        val pageViewDomNb = 0
        parts?.let {
            val bodyItemsText = StringBuilder()
            for (bodyItem in parts) {
                if (bodyItem.type == BodyItemType.PARAGRAPH && bodyItem.text != null) bodyItemsText.append(bodyItem.text)
            }
            return bodyItemsText.toString().replace(" ", "").length
        }
        return pageViewDomNb
    }

    // The checks run in order, so the first match wins. For example, a LIVE article with the
    // MAGAZINE layout reports "magazine", and a partner FLASH article reports "flash".
    private fun getGTMPageCategory(): String {
        return if (isMagazine()) {
            "magazine"
        } else if (type === ArticleType.FLASH) {
            "flash"
        } else if (type === ArticleType.LIVE) {
            "live"
        } else if (type === ArticleType.RECIPE) {
            "fiche"
        } else if (type === ArticleType.HOTEL) {
            "hotel"
        } else if (isPartnerArticle()) {
            "partenaire"
        } else {
            "article"
        }
    }

    // Media overrides the article type's default. A slide show gives DIAPORAMA, any video media
    // type gives VIDEO, and anything else, including a null mainMedia, keeps
    // type.defaultInternalType.
    private fun getInternalType(): ArticleInternalType {
        var articleInternalType = this.type.defaultInternalType
        if (mainMedia?.type === MediaType.SLIDE_SHOW) {
            articleInternalType = ArticleInternalType.DIAPORAMA
        } else if (mainMedia?.type?.isVideo == true) {
            articleInternalType = ArticleInternalType.VIDEO
        }
        return articleInternalType
    }

    // Collects slide image URLs in order, skipping empty ones. It stops once the count equals the
    // size of CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS. If nothing is collected, it returns null
    // rather than an empty list.
    private fun getMainMediaSlides(): List<String>? {
        val mediaUrls: MutableList<String> = ArrayList()
        if (mainMedia != null && mainMedia.slideShow != null && mainMedia.slideShow.isNotEmpty()) {
            for (item in mainMedia.slideShow) {
                if (item.image.url.isNotEmpty()) {
                    mediaUrls.add(item.image.url)
                }
                if (mediaUrls.size == CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS.size) {
                    break
                }
            }
        }
        return if (mediaUrls.size == 0) null else mediaUrls
    }

    // Converts each part's HTML to plain text and joins the parts with newlines. Every part is
    // prefixed with "\n", and the first character is then removed, so no newline leads the result.
    private fun getText(): String {
        var text = StringBuilder()
        parts?.let {
            for (item in parts) {
                if (item.text != null) text.append("\n").append(Html.fromHtml(item.text))
            }
        }
        // drop the leading separator
        if (text.isNotEmpty()) {
            text = StringBuilder(text.substring(1))
        }
        return text.toString()
    }

    // Requires network access. Beyond that, FLASH articles always qualify, and other types qualify
    // only when the configuration enables issue reports for articles.
    fun canShowReportMistake(context: Context): Boolean {
        return UtilsBase.isNetworkAvailable(context) && (type === ArticleType.FLASH || CommonsBase.sConfiguration.isEnableReportIssueAlsoForArticles)
    }

    // Adds a paywall condition: a premium article only qualifies when restricted content can be
    // shown.
    fun canShowReportMistakeInBodyOfArticle(context: Context): Boolean {
        return (!isPremium() || UtilsBase.canShowRestrictedContent()) && canShowReportMistake(context)
    }

    // Returns an empty list when parts is null or the table of contents is disabled. Otherwise it
    // returns the non-empty HEADING texts that are flagged showHeaderInSummary, in body order.
    fun getAllHeaders(): List<String> {
        val headers: MutableList<String> = ArrayList()
        parts?.let {
            if (!isTableOfContentsEnabled) {
                return headers
            }

            for (item in parts) {
                if (item.type === BodyItemType.HEADING && item.text?.isNotEmpty() == true && item.showHeaderInSummary) {
                    headers.add(item.text!!)
                }
            }
        }
        return headers
    }

    // Gathers every photo in the article into one list. Image URLs already seen are tracked in
    // duplicates, so the same URL is only added once across all sources. Both lists are passed to
    // each addAllMediaImages call, which appends to them.
    fun getAllPhotoMedia(): List<PhotoItem> {
        val photoItems: MutableList<PhotoItem> = ArrayList()
        val duplicates: MutableList<String> = ArrayList()
        if (mainMedia != null) {
            // The main media counts only when it is a photo or a slide show. Its slides are used
            // when present, and otherwise its single image is used, with the media caption and
            // credit.
            if (mainMedia.type === MediaType.PHOTO || mainMedia.type === MediaType.SLIDE_SHOW) {
                if (mainMedia.slideShow != null && mainMedia.slideShow.isNotEmpty()) {
                    for (item in mainMedia.slideShow) {
                        if (item.image.url.isNotEmpty() && !duplicates.contains(item.image.url)) {
                            photoItems.add(item)
                            duplicates.add(item.image.url)
                        }
                    }
                } else {
                    if (mainMedia.image?.url != null && mainMedia.image.url.isNotEmpty() && !duplicates.contains(mainMedia.image.url)) {
                        photoItems.add(PhotoItem(mainMedia.caption, mainMedia.credit, mainMedia.image))
                        duplicates.add(mainMedia.image.url)
                    }
                }
            }
        }
        if (parts != null) {
            for (item in parts) {
                item.addAllMediaImages(photoItems, duplicates)
            }
        }
        // Hotel reviews are only searched for HOTEL articles. The main review passes every body
        // item, while other reviews pass only PHOTO and SLIDE_SHOW items.
        if (type === ArticleType.HOTEL) {
            if (hotel != null) {
                if (hotel.mainReview?.bodyItems != null) {
                    for (item in hotel.mainReview.bodyItems) {
                        item.addAllMediaImages(photoItems, duplicates)
                    }
                }
                if (hotel.otherReviews != null) {
                    for (hotelCriticReview in hotel.otherReviews) {
                        if (hotelCriticReview.bodyItems != null) {
                            for (item in hotelCriticReview.bodyItems) {
                                if (item.type === BodyItemType.PHOTO || item.type === BodyItemType.SLIDE_SHOW) {
                                    item.addAllMediaImages(photoItems, duplicates)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Recipe advice items and the items of each instruction step are only searched for RECIPE
        // articles.
        if (type === ArticleType.RECIPE) {
            if (recipe != null) {
                if (recipe.advice != null && recipe.advice.isNotEmpty()) {
                    for (item in recipe.advice) {
                        item.addAllMediaImages(photoItems, duplicates)
                    }
                }
                if (recipe.instruction != null && recipe.instruction.isNotEmpty()) {
                    for (step in recipe.instruction) {
                        if (step.items != null && step.items.isNotEmpty()) {
                            for (item in step.items) {
                                item.addAllMediaImages(photoItems, duplicates)
                            }
                        }
                    }
                }
            }
        }
        // Live post bodies are only searched for LIVE articles, and only when posts are present.
        if (type === ArticleType.LIVE) {
            if (postsData != null && postsData!!.posts != null && postsData!!.posts.isNotEmpty()) {
                for (post in postsData!!.posts) {
                    if (post.body.isNotEmpty()) {
                        for (item in post.body) {
                            item.addAllMediaImages(photoItems, duplicates)
                        }
                    }
                }
            }
        }
        return photoItems
    }

    // Returns an author only when there is exactly one and it has a non-empty id. Otherwise it
    // returns null.
    fun getAuthor(): Author? {
        if (authors.size == 1) {
            if (authors[0].id != null && authors[0].id!!.isNotEmpty()) {
                return authors[0]
            }
        }
        return null
    }

    // Lists at most five named authors. If a sixth named author exists, "..." is appended and the
    // loop stops. For example, seven named authors give five names followed by "...". Unnamed
    // authors are skipped and do not count toward the five.
    fun getAuthorsString(): String {
        return if (authors.isNotEmpty()) {
            val authorsStringList: MutableList<String> = ArrayList()
            var i = 0
            for (author in authors) {
                if (!TextUtils.isEmpty(author.name)) {
                    if (i < 5) {
                        authorsStringList.add(author.name!!)
                    } else {
                        authorsStringList.add("...")
                        break
                    }
                    i++
                }
            }
            TextUtils.join(", ", authorsStringList)
        } else if (!TextUtils.isEmpty(byLine)) {
            byLine!!
        } else {
            ""
        }
    }

    // Keeps journalists that have both a name and an id. It sorts them with
    // ArticleGetAuthorsTopOpenInlinedSortByClosure only when there are two or more.
    fun getAuthorsTopOpen(): List<Author> {
        val authorTopOpenList: MutableList<Author> = arrayListOf()
        for (author in authors) {
            if (author.type === AuthorType.JOURNALIST && !TextUtils.isEmpty(author.name) && !TextUtils.isEmpty(author.id)) {
                authorTopOpenList.add(author)
            }
        }

        if (authorTopOpenList.size > 1) authorTopOpenList.sortWith(ArticleGetAuthorsTopOpenInlinedSortByClosure())

        return authorTopOpenList
    }

    // Joins named authors, underlining journalists with an id when the configuration enables
    // isMoreAuthorChiefActivated. It stops once the count of added names reaches authors.size - 1.
    // For example, three named authors give the first two. With a single author the count never
    // matches 0, so that author is included.
    fun getAuthorsWithoutLast(): String {
        return if (authors.isNotEmpty()) {
            val authorsList: MutableList<String> = ArrayList()
            var i = 0
            for (author in authors) {
                if (!TextUtils.isEmpty(author.name)) {
                    var name = author.name
                    if (author.id != null && author.id!!.isNotEmpty() && author.type === AuthorType.JOURNALIST && CommonsBase.sConfiguration.isMoreAuthorChiefActivated) {
                        name = "<u>" + name + " " + "</u>"
                    }
                    authorsList.add(name!!)
                    i++
                    if (i == authors.size - 1) {
                        break
                    }
                }
            }
            TextUtils.join(", ", authorsList)
        } else if (!TextUtils.isEmpty(byLine)) {
            byLine!!
        } else {
            ""
        }
    }

    // Builds a row for the article table. The json_data column holds the whole object, including
    // isFullyRead and the other body fields, and newInstance reads that column back first. A null
    // postsData is stored as an empty string, not as JSON null.
    fun getContentValues(currentTimestamp: Long): ContentValues {
        val values = ContentValues()
        values.put("_id", id)
        values.put("type", type.toString())
        values.put("title", title)
        values.put("sub_title", subTitle)
        values.put("favourite_timestamp", favouriteTimestamp)
        values.put("modified_timestamp", modifiedTimestamp)
        values.put("is_read", isRead)
        values.put("add_id", addId)
        values.put("is_fully_read", isFullyRead)
        values.put("last_access_timestamp",
                if (lastTimeAccessedTimestamp > 0) lastTimeAccessedTimestamp else currentTimestamp)
        values.put("url", url)
        values.put("posts_data", if (postsData != null) CommonsLowerBase.sGson.toJson(postsData) else "")
        values.put("main_section", CommonsLowerBase.sGson.toJson(mainSection))
        values.put("article_base", CommonsLowerBase.sGson.toJson(getArticleBase()))
        values.put("json_data", CommonsLowerBase.sGson.toJson(this))
        return values
    }

    // Analytics levels come from the first three analytics entries and may be null. Tags are added
    // only for the indexes that exist, up to three. Content state is "ferme" only for a premium
    // article whose restricted content cannot be shown.
    fun getFullFirebaseBundle(): Bundle {
        val fireBaseBundle = Bundle()
        fireBaseBundle.putString("gId", id)
        fireBaseBundle.putString("source", domain)
        fireBaseBundle.putString("level1", geSection(0))
        fireBaseBundle.putString("level2", geSection(1))
        fireBaseBundle.putString("level3", geSection(2))
        if (tags.isNotEmpty()) {
            fireBaseBundle.putString("tag1", tags[0])
        }
        if (tags.size > 1) {
            fireBaseBundle.putString("tag2", tags[1])
        }
        if (tags.size > 2) {
            fireBaseBundle.putString("tag3", tags[2])
        }
        fireBaseBundle.putString("publishedOn", UtilsBase.getOriginalDateFromTimestamp(createdTimestamp))
        fireBaseBundle.putString("modifiedOn", UtilsBase.getOriginalDateFromTimestamp(modifiedTimestamp))
        fireBaseBundle.putString("modifiedOn", UtilsBase.getOriginalDateFromTimestamp(modifiedTimestamp))
        fireBaseBundle.putString("articleTitle", getShareTitle())
        fireBaseBundle.putString("articleType", getGTMPageCategory())
        fireBaseBundle.putInt("articleLength", getArticleLength())
        fireBaseBundle.putString("pageCategory", getGTMPageCategory())
        fireBaseBundle.putString("url", url)
        fireBaseBundle.putString("articleContentType", if (isPremium()) "payant" else "gratuit")
        fireBaseBundle.putString("articleContentState", if (isPremium() && !UtilsBase.canShowRestrictedContent()) "ferme" else "ouvert")

        return fireBaseBundle
    }

    // In the cuisine build, a recipe gets a longer text made of the title, then the chef, then the
    // subtitle as plain text, then the download prompt, with the URL and its tracking query last.
    // Each part is separated by a blank line, and an empty chef or subtitle is skipped. Every
    // other case is just the title and the tracked URL.
    fun getFullShareText(context: Context): String {
        return if (type === ArticleType.RECIPE && CommonsBase.IS_CUISINE_BUILD) {
            val sb = StringBuilder()
                .append(getShareTitle())
                .append("\n\n")

            if (recipe?.chef != null && recipe.chef.isNotEmpty()) {
                sb.append(recipe.chef).append("\n\n")
            }

            if (subTitle.isNotEmpty()) {
                sb.append(Html.fromHtml(subTitle).toString().trim())
                        .append("\n\n")
            }

            sb.append(context.getString(R.string.download_app_text))
                    .append("\n\n")
                    .append(url)
                    .append("?utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr")
            sb.toString()
        } else {
            "${getShareTitle()}\n$url?utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr"
        }
    }

    // Reads the final element of authors, so callers must ensure that the list is non-empty. The
    // name is underlined under the same journalist and configuration rule as
    // getAuthorsWithoutLast.
    fun getLastAuthor(): String {
        var lastAuthor = authors[authors.size - 1].name
        if (authors[authors.size - 1].id != null && authors[authors.size - 1].id!!.isNotEmpty() && authors[authors.size - 1].type === AuthorType.JOURNALIST && CommonsBase.sConfiguration.isMoreAuthorChiefActivated) {
            lastAuthor = "<u>$lastAuthor</u>"
        }
        return lastAuthor
    }

    // Counts the given ids that match no loaded post. For example, ids a, b and c against posts
    // containing only a give 2. When posts are null or empty, the result is 0 whatever the ids.
    fun getNumberOfNewPosts(ids: List<String>): Int {
        var numbers = 0

        if (postsData?.posts != null && postsData!!.posts.isNotEmpty()) {
            for (s in ids) {
                if (postsData!!.posts.none { it.id == s }) {
                    numbers += 1
                }
            }
        }

        return numbers
    }

    // Builds the page attribute map using the same section, tag and paywall rules as
    // getFullFirebaseBundle. The page category here is always "article", and the author string has
    // no name limit.
    fun getOnePlusXMap(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["page_attr_articleid"] = id
        map["page_attr_domain"] = domain
        map["page_attr_level1"] = geSection(0)
        map["page_attr_level2"] = geSection(1)
        map["page_attr_level3"] = geSection(2)
        if (tags.isNotEmpty()) {
            map["page_attr_tagname1"] = tags[0]
        }
        if (tags.size > 1) {
            map["page_attr_tagname2"] = tags[1]
        }
        if (tags.size > 2) {
            map["page_attr_tagname3"] = tags[2]
        }
        map["page_attr_page_title"] = getShareTitle()
        map["page_attr_pagecategory"] = "article"
        map["page_attr_url_cleaned"] = url
        map["page_attr_author"] = getAllAuthorsString()
        map["page_attr_subscriptioncontentstate"] = if (isPremium() && !UtilsBase.canShowRestrictedContent()) "ferme" else "ouvert"
        map["page_attr_subscriptioncontenttype"] = if (isPremium()) "payant" else "gratuit"
        return map
    }

    // Extends the image-view bundle with the article category and source domain.
    fun getPartFirebaseBundle(): Bundle? {
        val bundle = getPartFirebaseForImageViewBundle()
        bundle.putString("articleType", getGTMPageCategory())
        bundle.putString("source", domain)
        return bundle
    }

    // Extends the image-view bundle with the share item id, the content type and the source
    // domain.
    fun getPartFirebaseBundleForShare(): Bundle? {
        val bundle = getPartFirebaseForImageViewBundle()
        bundle.putString("item_id", id)
        bundle.putString("content_type", getGTMPageCategory())
        bundle.putString("source", domain)
        return bundle
    }

    fun getPartFirebaseForImageViewBundle(): Bundle {
        val fireBaseBundle = Bundle()
        fireBaseBundle.putString("articleTitle", getShareTitle())
        fireBaseBundle.putString("gId", id)
        fireBaseBundle.putString("url", url)
        fireBaseBundle.putString("level1", geSection(0))
        return fireBaseBundle
    }

    // Returns an empty string unless the raw premium flag is set and UtilsBase.isPremium() is
    // false. Without a paywall paragraph, it reports the configured percentage, such as
    // "percentage30". Otherwise it reports the paywall paragraph's one-based index, such as
    // "paragraph3".
    fun getPaywallHeightStatParam(): String {
        return if (isPremium && !UtilsBase.isPremium()) {
            if (isPaywallHeightControlByRemoteConfig()) {
                "percentage" + CommonsBase.sConfiguration.intelligentPaywallPosition
            } else {
                "paragraph" + indexOfFirstPaywallBodyItem()
            }
        } else {
            ""
        }
    }

    fun getSummaryFirebaseBundle(): Bundle {
        val fireBaseBundle = Bundle()
        fireBaseBundle.putString("articleTitle", getShareTitle())
        fireBaseBundle.putString("articleContentType", if (isPremium()) "payant" else "gratuit")
        fireBaseBundle.putString("articleContentState", if (isPremium() && !UtilsBase.canShowRestrictedContent()) "ferme" else "ouvert")
        return fireBaseBundle
    }

    // Splits the plain share title on whitespace and trims a leading or trailing comma or period
    // from each word. It then removes every listed punctuation character and keeps unique
    // non-empty words in their first order. For example, "Paris, la ville-lumière !" gives Paris,
    // la and villelumière, and the lone "!" is dropped.
    fun getTitleWords(): List<String> {
        val escapeChars = arrayOf("«", "»", "[", "]", ":", "-", "(", ")", ".", ",", "…", "\"", "'", "=", "!", "+", "#", "*", "~", ";", "^", "<", ">", "&", "?")
        val spittedTitle: MutableList<String> = ArrayList()
        val shareTitle = getShareTitle()

        if (shareTitle.isNotEmpty()) {
            for (s in shareTitle.split("\\s+".toRegex()).toTypedArray()) {
                var word = s.replace("^[,\\.]|[,\\.]\$".toRegex(), "")

                escapeChars.forEach {
                    word = word.replace(it, "")
                }

                if (word.isNotEmpty() && !spittedTitle.contains(word)) {
                    spittedTitle.add(word)
                }
            }
        }

        return spittedTitle
    }

    // Copies display fields into the wear summary. The text comes from getText, so it is plain
    // text without HTML.
    fun getWearArticleBase(): WearArticleBase {
        val wearArticleBase = WearArticleBase()
        wearArticleBase.id = id
        wearArticleBase.url = url
        wearArticleBase.title = title
        wearArticleBase.subTitle = subTitle
        wearArticleBase.isRestricted = isPremium()
        wearArticleBase.text = getText()
        wearArticleBase.dateCreated = createdTimestamp
        wearArticleBase.defaultImage = if (mainMedia?.image != null) mainMedia.image.url else null
        return wearArticleBase
    }

    // Returns the one-based position of the first PARAGRAPH_WITH_PAYWALL part, counting parts of
    // every type. For example, paragraph, image, paywall paragraph gives 3. It returns -1 when
    // there is no such part or parts is null.
    fun indexOfFirstPaywallBodyItem(): Int {
        var index = 1
        parts?.let {
            for (item in parts) {
                if (item.type == BodyItemType.PARAGRAPH_WITH_PAYWALL) {
                    return index
                } else {
                    index += 1
                }
            }
        }

        return -1
    }

    fun isMadameDomain(): Boolean {
        return MADAME_DOMAIN == domain
    }

    fun isMagazine(): Boolean {
        return MAGAZINE_LAYOUT == layout
    }

    // For the BOURSE domain, the configuration flag isBoursePaywallDisplayed decides. Every other
    // domain uses the article's own flag.
    fun isPremium(): Boolean {
        return if (isBoursePremium()) CommonsBase.sConfiguration.isBoursePaywallDisplayed else isPremium
    }

    fun isTherePaywallBodyItem(): Boolean {
        parts?.let {
            for (item in parts) {
                if (item.type == BodyItemType.PARAGRAPH_WITH_PAYWALL) return true
            }
        }

        return false
    }

    // Scales the spaceless paragraph character count by the configured percentage. For example, 30
    // percent of 2000 characters gives 30 * 2000 / 100 = 600. The multiplication runs before
    // integer division. Any percentage outside 0 to 100 gives 0.
    fun newPossibleLimitOfRestrictedArticle(): Int {
        return if (CommonsBase.sConfiguration.intelligentPaywallPosition in 0..100) CommonsBase.sConfiguration.intelligentPaywallPosition * getBodyItemsCharacterCounter() / 100 else 0
    }

    //endregion

    //region PRIVATE METHODS

    private fun geSection(position: Int): String? {
        // Returns null when analytics has no entry at that index, so short lists give null levels
        // instead of failing.
        return if (analytics.size > position) analytics[position] else null
    }

    private fun isBoursePremium(): Boolean {
        return domain == BOURSE_PREMIUM_ARTICLE
    }

    //endregion

    var isFullyRead = false
    var isFromWelcomePack = false
    var hadIssuesDuringDownloading = false

    //region OTHERS

    fun canDisplayAds(): Boolean {
        // Non-ARTICLE types pass regardless of adsActivated. Premium articles are blocked while
        // CommonsBase.sIsArticleRestricted is set, and magazine layouts never show ads.
        return (type !== ArticleType.ARTICLE || adsActivated) && (!isPremium() || !CommonsBase.sIsArticleRestricted) && !isMagazine()
    }

    // Same as canDisplayAds without the premium restriction check.
    fun canDisplayAdsForPremiumUsers(): Boolean {
        return (type !== ArticleType.ARTICLE || adsActivated) && !isMagazine()
    }

    // Non-ARTICLE types ignore the sponsoredWidget flag. Magazine layouts never show the widget.
    fun canShowSponsoredWidget(): Boolean {
        return (type !== ArticleType.ARTICLE || sponsoredWidget) && !isMagazine()
    }

    fun getAdsId(): String? {
        return addId
    }

    fun getLabel(): String? {
        return if (analytics.isNotEmpty()) {
            analytics[0]
        } else {
            null
        }
    }

    fun getIngredientsList(): String? {
        // Delegates to the recipe, passing the title. It returns null for articles without a
        // recipe.
        return if (recipe != null) recipe.getIngredientsList(title) else null
    }

    fun getLiveStatusEnum(): LiveStatus {
        return LiveStatus.getLiveStatus(liveStatus)
    }

    fun getMainLabel(): String? {
        return mainSection?.name
    }

    fun getNormalizedTitle(): String {
        return title.replace(":", "")
    }

    fun getShareTitle(): String {
        // Converts HTML in the title to plain text. Sharing, analytics titles and getTitleWords
        // all start from this value.
        return Html.fromHtml(title).toString()
    }

    fun isFavourite(): Boolean {
        return favouriteTimestamp > 0
    }

    fun isFirebaseContentView(): Boolean {
        // Partner, LIVE and HOTEL articles are the only cases that return true.
        return isPartnerArticle() || type === ArticleType.LIVE || type === ArticleType.HOTEL
    }

    fun isLivePostEligible(): Boolean {
        // Requires a LIVE article from the provider equal to CommonsBase.LIVE_POST_PROVIDER, with
        // live posts enabled in the configuration.
        return type === ArticleType.LIVE && CommonsBase.LIVE_POST_PROVIDER == provider && CommonsBase.sConfiguration.isLivePostsEnabled
    }

    fun isMultiAuthor(): Boolean {
        return authors.size > 1
    }

    fun isPartnerArticle(): Boolean {
        return partnerNew != null
    }

    fun isPaywallHeightControlByRemoteConfig(): Boolean {
        // The remote configuration percentage controls paywall height only when no body part
        // carries the paywall marker.
        return !isTherePaywallBodyItem()
    }

    //endregion
}
