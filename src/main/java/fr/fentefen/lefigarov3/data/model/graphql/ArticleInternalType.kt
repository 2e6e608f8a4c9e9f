/*
 * Lists internal article kinds, and Gson maps each JSON string to a constant. Only VIDEO, STORY,
 * DIAPORAMA and TOPIC supply a drawable and a string resource. The others keep -1 for both, so
 * check for -1 before using them as resource ids.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import fr.fentefen.base.R

enum class ArticleInternalType(@DrawableRes val gfxId: Int = -1, @StringRes val stringId: Int = -1) {
    @SerializedName("Article") ARTICLE,
    @SerializedName("Live") LIVE,
    @SerializedName("NewsFlash") FLASH,
    @SerializedName("Poll") POLL,
    @SerializedName("Video") VIDEO(R.drawable.graphql_hp_gfx_video, R.string.graphql_video_type),
    @SerializedName("Story") STORY(R.drawable.graphql_hp_gfx_story, R.string.graphql_story_type),
    @SerializedName("Diaporama") DIAPORAMA(R.drawable.graphql_hp_gfx_diaporama, R.string.graphql_diaporama_type),
    @SerializedName("Recipe") RECIPE,
    @SerializedName("Hotel") HOTEL,
    @SerializedName("Topic") TOPIC(R.drawable.graphql_hp_gfx_topic, R.string.graphql_topic_type),
    @SerializedName("") UNDEFINED;
}
