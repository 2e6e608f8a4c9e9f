/*
 * Lists article types as Gson-mapped constants, each holding its raw string and a default
 * ArticleInternalType of the same name. isArticle defaults to true, and only STORY and UNDEFINED
 * set it to false. DIAPORAMA has no matching constant here.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

enum class ArticleType(val type: String, val defaultInternalType: ArticleInternalType, val isArticle: Boolean =true) {
    @SerializedName("Article") ARTICLE("Article", ArticleInternalType.ARTICLE),
    @SerializedName("Live") LIVE("Live", ArticleInternalType.LIVE),
    @SerializedName("NewsFlash") FLASH("NewsFlash", ArticleInternalType.FLASH),
    @SerializedName("Poll") POLL("Poll", ArticleInternalType.POLL),
    @SerializedName("Video") VIDEO("Video", ArticleInternalType.VIDEO),
    @SerializedName("Story") STORY("Story", ArticleInternalType.STORY, false),
    @SerializedName("Recipe") RECIPE("Recipe", ArticleInternalType.RECIPE),
    @SerializedName("Hotel") HOTEL("Hotel", ArticleInternalType.HOTEL),
    @SerializedName("Topic") TOPIC("Topic", ArticleInternalType.TOPIC),
    @SerializedName("") UNDEFINED("", ArticleInternalType.UNDEFINED, false);
}
