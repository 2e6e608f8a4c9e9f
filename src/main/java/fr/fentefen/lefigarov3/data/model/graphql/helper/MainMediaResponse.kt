/*
 * Converts a media payload into a Media. Its type comes from matching __typename against the
 * MediaType entries.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import com.google.gson.annotations.SerializedName
import fr.fentefen.lefigarov3.data.model.graphql.Image
import fr.fentefen.lefigarov3.data.model.graphql.Media
import fr.fentefen.lefigarov3.data.model.graphql.MediaType
import fr.fentefen.lefigarov3.data.model.graphql.PhotoItem

class MainMediaResponse(@SerializedName("__typename") val type: String,
                        var image: Image?,
                        var credit: String?,
                        val caption: String?,
                        val slides: List<PhotoItem>?,
                        val id: String?,
                        val accountId: String?,
                        val policyKey: String?,
                        private val thumbnail: ThumbnailResponse?,
                        private val duration: Int = 0) {

    /**
     * Reading this property has a side effect. When a thumbnail is present, it overwrites credit
     * and image with the thumbnail's values, even if those are null, and the fields keep those
     * values after the read. The result is null for an unknown type.
     */
    val media: Media? get() {
        if (thumbnail != null) {
            credit = thumbnail.credit
            image = thumbnail.image
        }
        val mediaType: MediaType = this.mediaType
        return if (mediaType == MediaType.UNDEFINED) {
            null
        } else Media(mediaType, credit, caption, id, accountId, policyKey, duration, slides, image)

    }

    /**
     * Linear scan of MediaType.values() that returns the first entry whose type equals __typename
     * exactly. With no match, the result is UNDEFINED.
     */
    val mediaType: MediaType get() {
        var mediaType: MediaType = MediaType.UNDEFINED
        for (value in MediaType.values()) {
            if (value.type == type) {
                mediaType = value
                break
            }
        }
        return mediaType
    }

}
