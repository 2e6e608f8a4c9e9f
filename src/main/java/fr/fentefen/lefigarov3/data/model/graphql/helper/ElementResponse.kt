/*
 * Turns one parsed home-page element from a GraphQL response into display models: getArticles
 * gives a flat list of articles, and getHPItems builds the home-page items. The element's
 * __typename is matched against RankedElementType and its blockLayout against BlockLayoutType. An
 * unmatched typename produces an empty list from both builders, and the block layout chooses how
 * the profiles are grouped. Both builders write list titles, images, types and extra objects
 * straight onto the article and item objects reached through the element. getHPItems takes isFirst
 * and canAddEssentiel from its caller, which decides which element comes first and whether an
 * essentiel block may be added.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import fr.fentefen.lefigarov3.ArticleCommons
import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType
import fr.fentefen.lefigarov3.data.model.graphql.Image
import fr.fentefen.lefigarov3.data.model.graphql.LinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.OtherHpItemObject

/**
 * The JSON __typename is stored in type through the SerializedName annotation; every other field
 * may be absent, and the builders below treat a missing value as a reason to skip or fall back.
 */
class ElementResponse(
        @SerializedName("__typename") val type: String,
        val blockLayout: String?,
        val layout: String?,
        val title: String?,
        val format: String?,
        val url: String?,
        val headline: String?,
        val skin: String?,
        val image: Image?,
        val profiles: List<ProfileResponse>?,
        val resource: ResourceResponse?
) {

    companion object {
        /**
         * Skin value that turns a zoom-style block with several profiles into ZOOM_PARTNER and
         * makes it carry the element image.
         */
        const val PARTNER_SKIN = "partenaire"
    }


    /**
     * Returns the hpItemType of the first RankedElementLayoutType whose type string equals layout;
     * a null or unknown layout gives NORMAL.
     */
    private fun getLayoutType(): HPItemType {
        return if (this.layout != null) {
            RankedElementLayoutType.values().firstOrNull { ranked ->
                ranked.type == this.layout
            }?.hpItemType ?: HPItemType.NORMAL
        } else {
            HPItemType.NORMAL
        }
    }

    /**
     * Finds the RankedElementType whose type equals __typename; no match gives UNDEFINED, and both
     * builders then return an empty list.
     */
    private fun getRankedElementType(): RankedElementType {
        return if (this.type != null) {
            RankedElementType.values().firstOrNull { ranked ->
                ranked.type == this.type
            } ?: RankedElementType.UNDEFINED
        } else {
            RankedElementType.UNDEFINED
        }
    }

    /**
     * Adds each profile's article first, labelled with that profile's image and headline, then the
     * resource article, labelled with the element's title (or headline) and image. Profiles
     * without an article are skipped, so three profiles of which two carry an article, plus a
     * resource article, give three entries.
     */
    fun getArticles(): ArrayList<Article> {
        val articles: ArrayList<Article> = ArrayList()
        val rankedElementType = getRankedElementType()
        if (rankedElementType != RankedElementType.UNDEFINED) {
            this.profiles?.forEach {
                it.article?.let { article ->
                    article.listImage = it.image
                    article.listTitle = it.headline
                    articles.add(article)
                }
            }

            this.resource?.article?.let { article ->
                article.listTitle = getFinalTitle()
                article.listImage = this.image
                articles.add(article)
            }
        }

        return articles
    }

    /**
     * When a resource is present the profiles are ignored, and at most one item comes from its
     * articleBase. Without a resource, the block layout picks how profiles are grouped; without
     * profiles, only typenames whose RankedElementType can be empty produce an item.
     */
    fun getHPItems(isFirst: Boolean, canAddEssentiel: Boolean): ArrayList<HPItem> {
        val hpItems = ArrayList<HPItem>()
        val rankedElementType = getRankedElementType()
        // A null or unknown blockLayout maps to DEFAULT, which none of the branches below handles,
        // so an element with profiles and that layout yields items only when it is an event block.
        val blockLayoutType = getBlockLayout_2()
        if (rankedElementType != RankedElementType.UNDEFINED) {
            val resource = this.resource
            if (resource != null) {
                //Resource not null
                resource.articleBase?.let { articleBase ->
                    getFinalTitle()?.let{ title ->
                        articleBase.title = title
                    }

                    // The image is replaced even when the element has none, while the title above
                    // is left unchanged when both title and headline are null.
                    articleBase.image = this.image
                    var itemType: HPItemType = getLayoutType()
                    // A poll keeps POLL even in first position; otherwise the first element
                    // becomes FIRST unless its layout maps to MAGAZINE, e.g. isFirst with a NORMAL
                    // layout gives FIRST.
                    if (articleBase.type == ArticleType.POLL) {
                        itemType = HPItemType.POLL
                    } else if (isFirst && itemType != HPItemType.MAGAZINE) {
                        itemType = HPItemType.FIRST
                    }

                    // A layout that maps to UNDEFINED drops the resource entirely.
                    if (itemType != HPItemType.UNDEFINED) {
                        hpItems.add(HPItem(itemType, ArticleBaseLinkProfile(articleBase, null), null, null, null, null, null))
                    }
                }
            } else {
                // Resource is null
                if (this.profiles != null) {

                    // Event blocks ignore the block layout, and types are overwritten on the
                    // profiles' own items; only the EVENT_NORMAL ones get an OtherHpItemObject.
                    if (rankedElementType == RankedElementType.EVENT_BLOCK) {
                        this.profiles?.forEachIndexed { index, profile ->
                            profile.hpItem?.let { item ->
                                // the first item actually added opens the event block
                                if (hpItems.size == 0) {
                                    if (item.type == HPItemType.MAGAZINE) {
                                        item.type = HPItemType.EVENT_MAGAZINE
                                    } else {
                                        item.type = HPItemType.EVENT_FIRST_ITEM
                                    }
                                } else {
                                    item.type = HPItemType.EVENT_NORMAL
                                    // The third argument is true only for the profile at the last
                                    // index of the raw list, so with three profiles that all have
                                    // items the third is marked; if the last profile has no item,
                                    // none is.
                                    item.otherHpItemObject = OtherHpItemObject(null, null, this.profiles!!.size - 1 == index, null)
                                }

                                hpItems.add(item)
                            }
                        }
                    } else if (blockLayoutType == BlockLayoutType.ZOOM || blockLayoutType == BlockLayoutType.GALLERY || (blockLayoutType == BlockLayoutType.ENSEMBLE && ArticleCommons.TREAT_ENSEMBLE_LIKE_ZOOM) || blockLayoutType == BlockLayoutType.TRYPTIQUE) {
                        // Zoom, gallery, tryptique, and ensemble when TREAT_ENSEMBLE_LIKE_ZOOM is
                        // set, share this path: profiles with an articleBaseLinkProfile are taken
                        // in order until the layout's maxElements is reached, and the rest are
                        // dropped.
                        val profiles = ArrayList<ArticleBaseLinkProfile>()

                        this.profiles?.forEach {
                            val profile = it.articleBaseLinkProfile
                            if (profile != null && profiles.size < blockLayoutType.maxElements) {
                                profiles.add(profile)
                            }
                        }

                        // Exactly one profile gives a single-item type holding that profile
                        // directly; only the gallery variant keeps the element image.
                        if (profiles.size == 1) {
                            val itemType: HPItemType = if (blockLayoutType == BlockLayoutType.GALLERY) HPItemType.GALLERY_SINGLE_ITEM else HPItemType.ZOOM_SINGLE_ITEM
                            hpItems.add(HPItem(itemType, profiles[0], null, this.title, if (blockLayoutType == BlockLayoutType.GALLERY) this.image else null, null, null))
                        } else if (profiles.size > 0) {
                            // Two or more profiles give the layout's own hpItemType, or
                            // ZOOM_PARTNER for the partner skin; a partner gallery therefore
                            // becomes ZOOM_PARTNER yet still carries the image.
                            val itemType: HPItemType = if (PARTNER_SKIN == this.skin) HPItemType.ZOOM_PARTNER else blockLayoutType.hpItemType

                            var image: Image? = null
                            if (this.skin == PARTNER_SKIN || (blockLayoutType == BlockLayoutType.GALLERY)) {
                                image = this.image
                            }

                            var otherHpItemObject: OtherHpItemObject? = null
                            // The element url is attached only when it is non-empty.
                            if (!TextUtils.isEmpty(this.url)) {
                                otherHpItemObject = OtherHpItemObject(null, this.url, false)
                            }

                            hpItems.add(HPItem(itemType, null, profiles, this.title, image, null, otherHpItemObject))
                        }
                    } else if (blockLayoutType == BlockLayoutType.PELLICULE) {
                        // Pellicule caps profiles at its maxElements like the zoom path, giving
                        // PELLICULE_SINGLE for one profile and PELLICULE_MULTI for more; nothing
                        // is added when no profile qualifies.
                        val profiles = ArrayList<ArticleBaseLinkProfile>()

                        this.profiles?.forEach {
                            val profile = it.articleBaseLinkProfile
                            if (profile != null && profiles.size < blockLayoutType.maxElements) {
                                profiles.add(profile)
                            }
                        }

                        if (profiles.size == 1) {
                            hpItems.add(HPItem(HPItemType.PELLICULE_SINGLE, profiles[0], null, this.title, null, null, null))
                        } else if (profiles.size > 0) {
                            hpItems.add(HPItem(HPItemType.PELLICULE_MULTI, null, profiles, this.title, null, null, null))
                        }
                    } else if ((blockLayoutType == BlockLayoutType.ENSEMBLE && !ArticleCommons.TREAT_ENSEMBLE_LIKE_ZOOM) || blockLayoutType == BlockLayoutType.STORY) {
                        val profiles = ArrayList<ArticleBaseLinkProfile>()
                        // index counts every profile, including those without an item, so the
                        // positions below are positions in the raw list.
                        var index = 0
                        this.profiles?.forEach {
                            it.hpItem?.let { item ->
                                if (index == 0) {
                                    // Position 0 heads the block: ENSEMBLE_FIRST_ITEM on the first
                                    // element, ENSEMBLE_MAIN_ITEM otherwise, and it takes the
                                    // element title and url.
                                    if (isFirst) {
                                        item.type = HPItemType.ENSEMBLE_FIRST_ITEM
                                    } else {
                                        item.type = HPItemType.ENSEMBLE_MAIN_ITEM
                                    }
                                    item.title = this.title
                                    if (!TextUtils.isEmpty(this.url)) {
                                        item.otherHpItemObject = OtherHpItemObject(null, this.url, false)
                                    }
                                } else {
                                    item.type = HPItemType.ENSEMBLE_NORMAL_ITEM
                                    // Marks whether this profile sits at the last raw index, the
                                    // same rule as in the event block.
                                    item.otherHpItemObject = OtherHpItemObject(null, null, this.profiles!!.size - 1 == index)
                                }

                                // Positions 0 to 4 become separate items, and later ones are
                                // folded into one ENSEMBLE_MORE_ITEMS entry; with eight profiles
                                // that all have items, five items are added and the extra entry
                                // holds three profiles.
                                if (index < 5) {
                                    hpItems.add(item)
                                } else {
                                    item.item?.let { elementProfile -> profiles.add(elementProfile) }
                                }
                            }

                            index++
                        }

                        if (profiles.size > 0) {
                            hpItems.add(HPItem(HPItemType.ENSEMBLE_MORE_ITEMS, null, profiles, null, null, null, null))
                        }
                    } else if (blockLayoutType == BlockLayoutType.PALETTE || blockLayoutType == BlockLayoutType.LIST) {
                        // Palette and list keep each item's own type except at raw position 0,
                        // which becomes FIRST on the first element and always takes the element
                        // title and url.
                        var index = 0
                        this.profiles?.forEach {
                            it.hpItem?.let { item ->
                                if (index == 0 && isFirst) {
                                    item.type = HPItemType.FIRST
                                }
                                if (index == 0) {
                                    item.title = this.title
                                    if (!TextUtils.isEmpty(this.url)) {
                                        item.otherHpItemObject = OtherHpItemObject(null, this.url, false)
                                    }
                                }
                                hpItems.add(item)
                            }

                            index++
                        }

                    } else if (blockLayoutType == BlockLayoutType.TIMELINE) {
                        // A timeline yields one FLASH item from the element's title and image,
                        // whatever its profiles hold.
                        hpItems.add(HPItem(HPItemType.FLASH, null, null, this.title, this.image , null, null))
                    } else if (blockLayoutType == BlockLayoutType.ESSENTIEL && canAddEssentiel) {
                        // Essentiel is built only when the caller allows it; it has no element
                        // cap, and it is skipped when no profile has an articleBaseLinkProfile.
                        val profiles = ArrayList<ArticleBaseLinkProfile>()

                        this.profiles?.forEach {
                            val profile = it.articleBaseLinkProfile
                            if (profile != null) {
                                profiles.add(profile)
                            }
                        }

                        if (profiles.size > 0) {
                            hpItems.add(HPItem(HPItemType.ESSENTIEL, null, profiles, this.title, null, null, OtherHpItemObject(null, this.url)))
                        }
                    }
                } else if (rankedElementType.hpItemType != HPItemType.UNDEFINED && rankedElementType.canBeEmpty) {
                    // Elements that can be shown without any profile
                    if (rankedElementType == RankedElementType.LINK) {
                        // A link needs a non-empty url plus a non-empty title or headline;
                        // headline!! is reached only when title is null, and the condition then
                        // already ensures headline is non-empty.
                        if (!this.url.isNullOrEmpty() && (!this.title.isNullOrEmpty() || !this.headline.isNullOrEmpty())) {
                            val linkProfile = LinkProfile(this.title ?: this.headline!!, this.url, null, this.image?.url)
                            hpItems.add(HPItem(rankedElementType.hpItemType, ArticleBaseLinkProfile(null, linkProfile), null, this.title, this.image, this.url, null))
                        }
                    } else if (rankedElementType.hpItemType == HPItemType.AD_SLOT) {
                        // Ad slots take nothing from the element, radio takes only the url, and
                        // every other type that can be empty takes title and image.
                        hpItems.add(HPItem(rankedElementType.hpItemType, null, null, null, null, null, null))
                    } else if (rankedElementType.hpItemType == HPItemType.RADIO) {
                        hpItems.add(HPItem(rankedElementType.hpItemType, null, null, null, null, null, OtherHpItemObject(null, this.url)))
                    } else {
                        hpItems.add(HPItem(rankedElementType.hpItemType, null, null, this.title, this.image, null, null))
                    }
                }
            }
        }
        return hpItems
    }

    /**
     * Returns the first BlockLayoutType whose type equals blockLayout, or DEFAULT when blockLayout
     * is null or unknown.
     */
    private fun getBlockLayout_2(): BlockLayoutType {
        return if (this.blockLayout != null) {
            BlockLayoutType.values().firstOrNull { blockLayout ->
                blockLayout.type == this.blockLayout
            } ?: BlockLayoutType.DEFAULT
        } else {
            BlockLayoutType.DEFAULT
        }
    }

    /**
     * Only a null title falls back to headline; an empty title is returned as is.
     */
    private fun getFinalTitle(): String? {
        return this.title ?: this.headline
    }

    /**
     * True only when __typename maps to EVENT_BLOCK; nothing else in the element is read.
     */
    fun isEventElementType() : Boolean {
        val rankedElementType = getRankedElementType()
        return rankedElementType == RankedElementType.EVENT_BLOCK
    }



}
