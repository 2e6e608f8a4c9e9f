/*
 * Turns one GraphQL resource node, filled by Gson, into the app's article models. The public
 * `article` and `articleBase` getters are the entry points. Each one assembles its model from
 * private computed properties that flatten nested responses (authors, tags, analytics levels,
 * media, partners) and match string codes against enum values. Type-specific parts (hotel, recipe)
 * are built only for the matching resolved article type. Live post data is built only when its
 * required fields are present; otherwise these parts are null. Nothing is cached, so every read of
 * a getter recomputes its whole chain, including the download timestamp stored in live post data.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import com.google.gson.annotations.SerializedName

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase
import fr.fentefen.lefigarov3.data.model.graphql.ArticleInternalType
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.Author
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem
import fr.fentefen.lefigarov3.data.model.graphql.Link
import fr.fentefen.lefigarov3.data.model.graphql.LiveStatus
import fr.fentefen.lefigarov3.data.model.graphql.Media
import fr.fentefen.lefigarov3.data.model.graphql.MediaType
import fr.fentefen.lefigarov3.data.model.graphql.PartnerNew
import fr.fentefen.lefigarov3.data.model.graphql.Poll
import fr.fentefen.lefigarov3.data.model.graphql.PollAnswer
import fr.fentefen.lefigarov3.data.model.graphql.PriorityType
import fr.fentefen.lefigarov3.data.model.graphql.Section
import fr.fentefen.lefigarov3.data.model.graphql.TickerCategoryType
import fr.fentefen.lefigarov3.data.model.graphql.helper.hotel.AmenitiesResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.hotel.CTALinkResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.hotel.HotelPriceRangeResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.hotel.ReviewResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeAdviceResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeChefResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeDifficultyResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeGeneralDataResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeIngredientListResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeRatingResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeStepResponse
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Address
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Hotel
import fr.fentefen.lefigarov3.data.model.graphql.hotel.HotelServiceType
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Review
import fr.fentefen.lefigarov3.data.model.graphql.post.Post
import fr.fentefen.lefigarov3.data.model.graphql.post.PostData
import fr.fentefen.lefigarov3.data.model.graphql.recipe.Ingredient
import fr.fentefen.lefigarov3.data.model.graphql.recipe.Recipe
import fr.fentefen.lefigarov3.data.model.graphql.recipe.RecipeBaseInfo
import fr.fentefen.lefigarov3.data.model.graphql.recipe.RelatedRecipeInfo
import fr.fentefen.lefigarov3.data.model.graphql.recipe.Step
import fr.fentefen.lefigarov3.utils.UtilsBase
import kotlin.math.roundToInt

/**
 * `adsActivated` and `sponsoredWidget` are plain constructor parameters, not properties. Their
 * values seed nullable backing fields that carry the JSON names, so a key read as null still
 * resolves to true through the public getters.
 */
class ResourceResponse(
    @SerializedName("__typename") var type: String,
    val id: String,
    val externalId: String?,
    val url: String,
    val name: String?,
    val editorialSource: String?,
    val publishedAt: String?,
    val modifiedAt: String?,
    val headline: String?,
    val subhead: String?,
    val status: String?,                        //article live status
    val byline: String?,
    val recipeName: String?,
    @SerializedName("standfirst") val standFirst: String?,
    val description: String?,                   //alternate content for standFirst
    val authors: List<AuthorResponse>?,
    @SerializedName("commentsAllowed") val isCommentAllowed: Boolean = false,
    val analytics: AnalyticsResponse?,
    val mainSection: Section?,
    val mainMedia: MainMediaResponse?,
    val videoMainMedia: MainMediaResponse?,
    val body: BodyResponse?,
    val commentCount: Int = 0,
    val shareCount: Int = 0,
    val isPremium: Boolean = false,
    adsActivated: Boolean = true,
    sponsoredWidget: Boolean = true,
    val recommendedContent: List<Link>?,
    val tickerCategory: String?,
    val priority: String?,
    val question: String?,
    val domain: String?,
    val provider: String?,
    val mainTags: List<TagResponse>?,
    val uncategorizedTags: List<TagResponse>?,
    val personTags: List<TagResponse>?,
    val businessTags: List<TagResponse>?,
    val locationTags: List<TagResponse>?,
    val partners: List<PartnerResponse?>?,
    //poll
    val answers: List<PollAnswer?>?,
    val isActive: Boolean = false,
    //recipe
    val recipeDishType: RecipeGeneralDataResponse?,
    @SerializedName("yield") val numberOfPeople: String?,
    val yieldLabel: String?,
    val recipeDifficulty: RecipeDifficultyResponse?,
    val prepTime: Int = 0,
    val cookTime: Int = 0,
    val restTime: Int = 0,
    val recipeThemes: List<RecipeGeneralDataResponse>?,
    val recipeAdvices: List<RecipeAdviceResponse?>?,
    val topic: ArticleDetailsTopicResponse?,
    val recipeIngredientLists: List<RecipeIngredientListResponse?>?,
    val recipeSteps: List<RecipeStepResponse>?,
    val recipeChef: RecipeChefResponse?,
    val recipeRating: RecipeRatingResponse?,
    //hotel
    val partner: String?,
    val address: Address?,
    val bookingPhone: String?,
    val priceRange: HotelPriceRangeResponse?,
    val reviews: List<ReviewResponse>?,
    val amenities: List<AmenitiesResponse>?,
    val starRating: Int?,
    val ctaLink: CTALinkResponse?,
    val isLuxuryHotel: Boolean?,
    val adAppNexus: GraphQLAd?,
    // Layout
    val layout: String?,
    // Table of content
    val isTableOfContentsEnabled: Boolean?,
    val version: String?,
    val reminder: String?,
    val posts: List<PostResponse?>?,
) {

    companion object {
        /**
         * Theme type that selects alternate recipes in `getRelatedRecipesData`; only themes whose
         * `type` equals it become `alternateRecipes`.
         */
        private const val RECIPE_ALLERGEN_TYPE = "DIET"
    }

    // Nullable so an absent or null JSON value can be stored; the getters below turn null into
    // true.
    @SerializedName("adsActivated") private val adsActivatedValue: Boolean? = adsActivated
    @SerializedName("sponsoredWidget") private val sponsoredWidgetValue: Boolean? = sponsoredWidget

    val adsActivated: Boolean
        get() = adsActivatedValue ?: true

    val sponsoredWidget: Boolean
        get() = sponsoredWidgetValue ?: true

    // Concatenates the body items of every advice in list order, skipping null advices and null
    // item lists. It returns null instead of an empty list, so a recipe without advice text gets
    // null.
    private val advice: List<BodyItem>?
        get() {
            val advices: MutableList<BodyItem> = ArrayList()
            recipeAdvices?.forEach { advice ->
                advice?.bodyItems?.let {
                    advices.addAll(it)
                }
            }
            return if (advices.isEmpty()) null else advices
        }

    // Collects the GTM business-unit levels in the order 1, 2, 3, skipping null or empty ones. For
    // example, levels "a", "" and "c" give ["a", "c"]. The list is never null and is empty when
    // analytics or gtm is missing.
    private val analyticsList: ArrayList<String>
        get() {
            val tmpList = ArrayList<String>()
            analytics?.gtm?.also { gtmAnalytics ->
                gtmAnalytics.BU_level1?.let { if (it.isNotEmpty()) tmpList.add(it) }
                gtmAnalytics.BU_level2?.let { if (it.isNotEmpty()) tmpList.add(it) }
                gtmAnalytics.BU_level3?.let { if (it.isNotEmpty()) tmpList.add(it) }
            }
            return tmpList
        }

    // Starts from the resolved article type's default internal type. Slideshow media switches it
    // to DIAPORAMA, and any media type flagged as video switches it to VIDEO. Without media the
    // default is kept.
    private val articleInternalType: ArticleInternalType
        get() {
            var articleType = articleType.defaultInternalType
            val media = media
            when (media?.type) {
                MediaType.SLIDE_SHOW -> articleType = ArticleInternalType.DIAPORAMA
                else -> {
                    if (media?.type?.isVideo == true) {
                        articleType = ArticleInternalType.VIDEO
                    }
                }
            }
            return articleType
        }

    // Linear search for the first ArticleType whose `type` equals `__typename` exactly. Any
    // unmatched name gives UNDEFINED, which makes `articleBase` return null.
    private val articleType: ArticleType
        get() {
            var articleType = ArticleType.UNDEFINED
            for (t in ArticleType.values()) {
                if (t.type == type) {
                    articleType = t
                    break
                }
            }
            return articleType
        }

    // Built only for HOTEL resources. Reviews flagged main are not added to `otherReviews`; if
    // several are flagged, the last one becomes `mainReview`.
    private val hotel: Hotel?
        get() {
            val articleType = articleType
            if (articleType == ArticleType.HOTEL) {

                var mainReview: Review? = null
                val otherReviews = ArrayList<Review>()
                reviews?.forEach { review ->
                    val rev = review.review
                    if (rev.isMain) mainReview = rev
                    else otherReviews.add(rev)
                }

                // Amenity ids that `HotelServiceType.get` does not resolve are skipped rather than
                // failing.
                val services = ArrayList<HotelServiceType>()
                amenities?.forEach { amenity ->
                    HotelServiceType.get(amenity.id)?.also {
                        services.add(it)
                    }
                }

                // Missing fields get fixed fallbacks: price becomes "", stars becomes 1, and the
                // luxury flag becomes false.
                return Hotel(
                    name = name,
                    mainReview = mainReview,
                    otherReviews = otherReviews,
                    address = address,
                    bookingPhone = bookingPhone,
                    startPrice = priceRange?.from ?: "",
                    services = services,
                    isPalace = isLuxuryHotel ?: false,
                    stars = starRating ?: 1,
                    bookingLink = ctaLink?.link
                )
            }
            return null
        }

    // Takes the single ingredient of each list entry, skipping null entries and entries without
    // one. The result is empty rather than null when nothing is found.
    private val ingredients: List<Ingredient>
        get() {
            val ingredients = ArrayList<Ingredient>()
            val ingredientListTmp = recipeIngredientLists
            ingredientListTmp?.also { list ->
                list.forEach {
                    it?.ingredient?.also { ingredient -> ingredients.add(ingredient) }
                }
            }
            return ingredients
        }
    // Keeps non-empty slide image URLs in slide order. With 5 flipper slots and 8 valid slides,
    // only the first 5 are kept.
    private val mainMediaSlides: List<String>?
        get() {
            val images = ArrayList<String>()
            mainMedia?.slides?.also { slides ->
                for (photoItem in slides) {
                    val image = photoItem?.image?.url
                    if (!image.isNullOrEmpty()) {
                        images.add(image)
                    }
                    // No more slides than the flipper has image slots
                    if (images.size == CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS.size)
                        break
                }
            }
            // Null rather than an empty list when no slide had a usable image.
            if (images.size == 0) return null
            return images
        }

    // Not tied to the article type: any resource with a non-null `answers` list gets a Poll. Null
    // answers are dropped, and an empty list still yields a Poll.
    private val poll: Poll?
        get() {
            answers?.let {
                return Poll(it.filterNotNull(), isActive, id, title, url)
            }
            return null
        }

    private val postData: PostData?
        get() {
            val externalIdTmp = externalId
            val postsTmp = posts
            val versionTmp = version
            // Live post data needs a non-empty externalId, a non-null posts list and a non-empty
            // version; if any is missing, no PostData is built.
            if (externalIdTmp.isNullOrEmpty() || postsTmp == null || versionTmp.isNullOrEmpty()) return null
            val posts = ArrayList<Post>()
            // Each post response is converted with `getPost(true)`, and responses that convert to
            // null are left out.
            postsTmp.forEach { postResponse ->
                postResponse?.getPost(true)?.also { posts.add(it) }
            }
            // Sorting is skipped for zero or one post, since there is nothing to reorder.
            if (posts.size > 1)
                posts.sortWith(ResourceResponseGetPostDataInlinedSortByDescendingClosure<Post>())
            // `lastDownloadTimestamp` is the time of this getter call, so each read of `article`
            // stamps a new value.
            return PostData(
                externalId = externalIdTmp,
                version = versionTmp,
                reminder = reminder,
                posts = posts,
                lastDownloadTimestamp = System.currentTimeMillis(),
                lastDownloadLiveStatus = LiveStatus.getLiveStatus(status)
            )
        }

    // Same first-match search as `articleType`, compared against `priority`; no match gives
    // UNDEFINED.
    private val priorityType: PriorityType
        get() {
            var priorityType = PriorityType.UNDEFINED
            for (t in PriorityType.values()) {
                if (t.type == priority) {
                    priorityType = t
                    break
                }
            }
            return priorityType
        }

    // Built only for RECIPE resources; every other type gets null.
    private val recipe: Recipe?
        get() {
            val articleType = articleType
            if (articleType == ArticleType.RECIPE) {
                val dishType = recipeDishType?.name
                val difficulty = recipeDifficulty?.label
                val servings = servings
                val preparationTime = prepTime
                val cookingTime = cookTime
                val restTime = restTime
                val advice = advice
                val ingredients = ingredients
                val steps = steps
                // A null type keeps related info from every theme, so these remarks also include
                // the allergen themes picked on the next line.
                val remarks = getRelatedRecipesData(null)
                val alternateRecipes = getRelatedRecipesData(RECIPE_ALLERGEN_TYPE)
                val chefName = recipeChef?.name
                val chefSlug = recipeChef?.slug
                val chefImageUrl = recipeChef?.image
                // The average rating is rounded to the nearest whole number, for example 4.5
                // becomes 5 and 3.4 becomes 3; a missing rating counts as 0.
                val rating = (recipeRating?.review?.rating ?: 0f).roundToInt()
                val voteCount = recipeRating?.voteCount ?: 0

                return Recipe(
                    dishType, difficulty, servings, preparationTime, cookingTime, restTime,
                    advice, ingredients, steps, remarks, alternateRecipes, chefName, chefSlug,
                    chefImageUrl, rating, voteCount
                )
            } else return null
        }

    // Full detail model, built only when the resolved type reports `isArticle`; otherwise null.
    // The subtitle falls back from standFirst to description, then to "". Hotel, poll, recipe and
    // post data are each rebuilt on every read.
    val article: Article?
        get() {
            val type = articleType
            if (type.isArticle) {
                return Article(
                    id,
                    title,
                    standFirst ?: description ?: "",
                    status,
                    provider,
                    type,
                    priorityType,
                    tickerCategoryType,
                    url,
                    domain,
                    editorialSource,
                    isPremium,
                    adsActivated,
                    sponsoredWidget,
                    mainSection = mainSection,
                    mainMedia = media,
                    parts = body?.bodyParts,
                    authors = authorList,
                    byLine = byline,
                    tags = tags,
                    partnerNew = partnerNew,
                    hotel = hotel,
                    poll = poll,
                    recipe = recipe,
                    analytics = analyticsList,
                    recommendedArticles = recommendedContent,
                    commentCount = commentCount,
                    isCommentAllowed = isCommentAllowed,
                    shareCount = shareCount,
                    topicUrl = topic?.url,
                    topicName = topic?.headline,
                    createdTimestamp = UtilsBase.getTimeMillisFromDateNew(publishedAt),
                    modifiedTimestamp = UtilsBase.getTimeMillisFromDateNew(modifiedAt),
                    addId = adId,
                    layout = layout,
                    isTableOfContentsEnabled = isTableOfContentsEnabled ?: false,
                    postsData = postData
                )
            }
            return null
        }

    // Lighter list-item model for any resolved type except UNDEFINED.
    val articleBase: ArticleBase?
        get() {
            val articleType = articleType
            val media = media
            if (articleType == ArticleType.UNDEFINED)
                return null
            // For STORY the id comes from externalId with "story-" removed, so "story-123" becomes
            // "123". A null externalId makes the whole result null. `replace` removes every
            // occurrence, not just a leading one.
            val articleId = if (articleType == ArticleType.STORY)
                                externalId?.replace("story-","") ?: return null
                            else id
            // `isPartner` is true only when the first partner entry resolved to a partner.
            // `hotelReview` and `recipe` each build a complete Hotel or Recipe just to read one
            // field.
            return ArticleBase(
                id = articleId,
                title = title,
                subTitle = standFirst ?: description ?: "",
                subHead = subhead,
                liveStatus = status,
                provider = provider,
                type = articleType,
                internalType = articleInternalType,
                priority = priorityType,
                url = url,
                isPremium = isPremium,
                partnerText = partnerNew?.topPartner?.text,
                isPartner = partnerNew != null,
                isRead = false,
                mainSection = mainSection,
                image = mainMedia?.image,
                slideImages = mainMediaSlides,
                mainMediaImage = mainMedia?.image?.url,
                mainMediaType = mainMedia?.mediaType,
                videoDuration = media?.duration ?: 0,
                domain = domain,
                poll = poll,
                hotelReview = hotelScore,
                recipe = recipeBaseInfo,
                updateTimestamp = UtilsBase.getTimeMillisFromDateNew(modifiedAt),
                createdTimestamp = UtilsBase.getTimeMillisFromDateNew(publishedAt)
            )
        }
    // Authors whose response maps to a null author are left out; the list is empty when `authors`
    // is null.
    private val authorList: ArrayList<Author>
        get() {
            val tempAuthors = ArrayList<Author>()
            if (authors != null) {
                for (author in authors) {
                    author.author?.also { tempAuthors.add(it) }
                }
            }
            return tempAuthors
        }
    // Prefers the main media and falls back to the video main media; null when neither carries
    // media.
    private val media: Media?
        get() {
            mainMedia?.media?.also { return it }
            videoMainMedia?.media?.also { return it }
            return null
        }
    // Only the first partner entry counts. A null first entry gives null even if later entries are
    // set.
    private val partnerNew: PartnerNew?
        get() {
            partners?.also {
                if (it.isNotEmpty())
                    return it[0]?.partner
            }
            return null
        }
    // Same first-match search as `articleType`, compared against `tickerCategory`; no match gives
    // UNDEFINED.
    private val tickerCategoryType: TickerCategoryType
        get() {
            var categoryType = TickerCategoryType.UNDEFINED
            for (t in TickerCategoryType.values()) {
                if (t.type == tickerCategory) {
                    categoryType = t
                    break
                }
            }
            return categoryType
        }
    // Empty string when the resource has no ad block or no ad id.
    private val adId: String
        get() = adAppNexus?.adId ?: ""
    // Null for non-hotel resources, because `hotel` is null for them.
    private val hotelScore: String?
        get() = hotel?.score
    // Null for non-recipe resources, because `recipe` is null for them.
    private val recipeBaseInfo: RecipeBaseInfo?
        get() = recipe?.recipeBaseInfo
    // Tag names are joined in a fixed group order: main, uncategorized, person, business,
    // location. Duplicates across groups are kept.
    private val tags: ArrayList<String>
        get() {
            val tmpList = ArrayList<String>()
            mainTags?.forEach { tmpList.add(it.name) }
            uncategorizedTags?.forEach { tmpList.add(it.name) }
            personTags?.forEach { tmpList.add(it.name) }
            businessTags?.forEach { tmpList.add(it.name) }
            locationTags?.forEach { tmpList.add(it.name) }
            return tmpList
        }
    // Joins yield and label with a space, for example "4" and "personnes" give "4 personnes". A
    // label alone is returned as is. When the label is null or empty, the yield is returned
    // unchanged, even if it is null.
    private val servings: String?
        get() {
            var numberOfPeopleTmp = numberOfPeople
            if (!yieldLabel.isNullOrEmpty())
                numberOfPeopleTmp = if (!numberOfPeopleTmp.isNullOrEmpty()) "$numberOfPeopleTmp $yieldLabel" else yieldLabel
            return numberOfPeopleTmp
        }
    private val steps: ArrayList<Step>?
        get() {
            // Null when the response has no steps list at all; an empty list gives an empty
            // result.
            recipeSteps ?: return null

            val steps = ArrayList<Step>()
            recipeSteps.forEach { steps.add(it.step) }
            return steps
        }
    // With a null type, every theme's related recipe info is kept; otherwise only themes whose
    // type equals it. Themes without related info are skipped, and order follows `recipeThemes`.
    private fun getRelatedRecipesData(type: String?): List<RelatedRecipeInfo> {
        val relatedRecipesData = ArrayList<RelatedRecipeInfo>()
        recipeThemes?.forEach { theme ->
            type?.also {
                // Returns from this lambda only, moving on to the next theme instead of leaving
                // the function.
                if (it != theme.type) return@forEach
            }

            theme.relatedRecipeInfo?.also {
                relatedRecipesData.add(it)
            }
        }
        return relatedRecipesData
    }
    // A poll question wins over a recipe name, which wins over the headline; with none set, the
    // title is "".
    private val title: String
        get() {
            return question ?: recipeName ?: headline ?: ""
        }
    
    // Wraps the GTM data that `analyticsList` reads.
    inner class AnalyticsResponse(
        val gtm: GTMAnalytics?
    )
    
    // Business-unit levels read in order 1 to 3 by `analyticsList`; null or empty levels are
    // ignored there.
    inner class GTMAnalytics(
        val BU_level1: String?,
        val BU_level2: String?,
        val BU_level3: String?
    )
}
