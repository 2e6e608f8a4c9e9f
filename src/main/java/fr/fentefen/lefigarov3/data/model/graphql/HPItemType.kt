/*
 * Lists the layouts a home-page entry can take. Each SerializedName tells Gson which JSON string
 * selects a constant when HPItem.type is read from json_data. isSingleArticleType flags each
 * layout as single-article or not. modifiedToPartner links four regular layouts to their partner
 * variants.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

/**
 * modifiedToPartner defaults to null and is set only for EMPHASIS, FIRST, NORMAL_WITHOUT_PHOTO and
 * NORMAL. The partner entries are declared first, so they already exist when the later entries
 * reference them during enum initialization.
 */
enum class HPItemType constructor(val isSingleArticleType: Boolean, val modifiedToPartner: HPItemType? = null) {
    @SerializedName("PartnerFirst")
    PARTNER_FIRST(true),
    @SerializedName("PartnerEmphasis")
    PARTNER_EMPHASIS(true),
    @SerializedName("PartnerNormalWithoutPhoto")
    PARTNER_NORMAL_WITHOUT_PHOTO(true),
    @SerializedName("PartnerNormal")
    PARTNER_NORMAL(true),


    /**
     * The pairs are EMPHASIS to PARTNER_EMPHASIS, FIRST to PARTNER_FIRST, NORMAL_WITHOUT_PHOTO to
     * PARTNER_NORMAL_WITHOUT_PHOTO and NORMAL to PARTNER_NORMAL.
     */
    @SerializedName("Emphasis")
    EMPHASIS(true, PARTNER_EMPHASIS),
    @SerializedName("EmphasisDiaporama")
    EMPHASIS_DIAPORAMA(true),
    @SerializedName("First")
    FIRST(true, PARTNER_FIRST),
    @SerializedName("Magazine")
    MAGAZINE(true),
    @SerializedName("NormalWithoutPhoto")
    NORMAL_WITHOUT_PHOTO(true, PARTNER_NORMAL_WITHOUT_PHOTO),
    @SerializedName("Normal")
    NORMAL(true, PARTNER_NORMAL),


    @SerializedName("AdSlot")
    AD_SLOT(false),
    @SerializedName("Radio")
    RADIO(false),
    @SerializedName("Weather")
    WEATHER(false),
    /**
     * FLASH is the only single-article type in this group.
     */
    @SerializedName("Flash")
    FLASH(true),
    @SerializedName("GameApp")
    GAME_APP(false),
    @SerializedName("RateMe")
    RATE_ME(false),
    @SerializedName("DynamicWidget")
    DYNAMIC_WIDGET(false),
    @SerializedName("Favourite")
    FAVOURITE(false),
    /**
     * The JSON names here differ from the constant names: BottomAds reads as TABOOLA_AD, Ensemble
     * as ZOOM, and SubscribeGalleryArticle as SUBSCRIBE_ABANDON_ARTICLE.
     */
    @SerializedName("BottomAds")
    TABOOLA_AD(false),
    @SerializedName("Ensemble")
    ZOOM(false),
    @SerializedName("Gallery")
    GALLERY(false),
    @SerializedName("Kiosk")
    KIOSK(false),
    @SerializedName("SubscribeTopArticle")
    SUBSCRIBE_TOP_ARTICLE(false),
    @SerializedName("SubscribeGalleryArticle")
    SUBSCRIBE_ABANDON_ARTICLE(false),
    @SerializedName("ZoomPartner")
    ZOOM_PARTNER(false),
    @SerializedName("PelliculeSingle")
    PELLICULE_SINGLE(true),
    @SerializedName("PelliculeMulti")
    PELLICULE_MULTI(false),
    @SerializedName("Poll")
    POLL(false),
    @SerializedName("EventPush")
    EVENT_PUSH(false),
    @SerializedName("NoSearchResult")
    NO_SEARCH_RESULT(false),
    @SerializedName("SearchLoading")
    SEARCH_LOADING(false),
    @SerializedName("TopicFirstItem")
    TOPIC_FIRST_ITEM(false),
    @SerializedName("PartnerTopicLastItem")
    PARTNER_TOPIC_LAST_ITEM(false),
    @SerializedName("TopicFirstItemMagazine")
    TOPIC_FIRST_ITEM_MAGAZINE(false),
    @SerializedName("EventFirstItem")
    EVENT_FIRST_ITEM(true),
    @SerializedName("EventMagazine")
    EVENT_MAGAZINE(true),
    @SerializedName("EventNormal")
    EVENT_NORMAL(true),
    /**
     * Gson matches the serialized name exactly, so these entries read only the spelling Enseble as
     * given.
     */
    @SerializedName("EnsebleFirstItem")
    ENSEMBLE_FIRST_ITEM(true),
    @SerializedName("EnsebleMainItem")
    ENSEMBLE_MAIN_ITEM(true),
    @SerializedName("EnsebleNormalItem")
    ENSEMBLE_NORMAL_ITEM(true),
    @SerializedName("EnsebleMoreItems")
    ENSEMBLE_MORE_ITEMS(false),
    /**
     * From here on each serialized name equals its constant name.
     */
    @SerializedName("ZOOM_SINGLE_ITEM")
    ZOOM_SINGLE_ITEM(true),
    @SerializedName("GALLERY_SINGLE_ITEM")
    GALLERY_SINGLE_ITEM(true),
    @SerializedName("ASTRO_IN_HP")
    ASTRO_IN_HP(false),
    @SerializedName("SUBSCRIBE_SPECIAL_OFFER")
    SUBSCRIBE_SPECIAL_OFFER(false),
    @SerializedName("OPEN_WEBVIEW")
    OPEN_WEBVIEW(false),
    @SerializedName("SUBSCRIBE_CUISINE")
    SUBSCRIBE_CUISINE(false),
    @SerializedName("SUBSCRIBE_NEMO_TOP")
    SUBSCRIBE_NEMO_TOP(false),
    @SerializedName("ESSENTIEL")
    ESSENTIEL(false),
    @SerializedName("ELECTION_SUBSCRIBE")
    ELECTION_SUBSCRIBE(false),
    @SerializedName("ELECTION_NOTIFICATION")
    ELECTION_NOTIFICATION(false),
    @SerializedName("LIVE_TV_FENBELIX")
    LIVE_TV_FENBELIX(false),
    /**
     * A JSON type that matches none of the serialized names above makes Gson's enum handling yield
     * null rather than UNDEFINED.
     */
    @SerializedName("")
    UNDEFINED(false)
}
