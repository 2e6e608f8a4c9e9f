/*
 * Lists the media kinds a payload may name, and Gson maps each serialized name to its constant.
 * Each constant carries its type string, whether it is a video, and the BodyItemType that
 * Media.getBodyItem copies.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

enum class MediaType(
    val type: String,
    val isVideo: Boolean,
    val bodyItemType: BodyItemType
) {
    @SerializedName("Brightcove") BRIGHTCOVE("Brightcove", true, BodyItemType.BRIGHTCOVE),
    @SerializedName("VideoFenbelix") VIDEO_FENBELIX("VideoFenbelix", true, BodyItemType.VIDEO_FENBELIX),
    @SerializedName("Photo") PHOTO("Photo", false, BodyItemType.PHOTO),
    @SerializedName("SlideShow") SLIDE_SHOW("SlideShow", false, BodyItemType.SLIDE_SHOW),
    @SerializedName("Youtube") YOUTUBE("Youtube", true, BodyItemType.YOUTUBE),
    @SerializedName("Dailymotion") DAILYMOTION("Dailymotion", true, BodyItemType.DAILYMOTION),
    /**
     * An empty serialized name maps here, and it counts as not a video.
     */
    @SerializedName("") UNDEFINED("", false, BodyItemType.UNDEFINED)
    ;
}
