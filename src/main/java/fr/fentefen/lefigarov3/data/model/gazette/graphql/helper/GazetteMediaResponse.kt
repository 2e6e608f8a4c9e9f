/*
 * Turns a raw GraphQL media node into a slide type and a GazetteMedia. The __typename picks a
 * GazetteSlideType, then type falls back to UNDEFINED when the url or source that kind needs is
 * empty, and GazetteSlideResponse drops such slides. The media getter builds its values from the
 * derived video and image urls plus the raw flags. When the constructor omits them, sound defaults
 * to true and loop to false.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql.helper

import android.text.TextUtils
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteMedia
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlideType

class GazetteMediaResponse(
    private val __typename: String,
    private val credit: String?,
    private val caption: String?,
    private val assets: List<GazetteVideoResponse>?,
    private val sound: Boolean = true,
    private val loop: Boolean = false,
    private val thumbnail: GazetteImageResponse?,
    private val image: GazetteImageResponse?,
    private val sourceCode: String?
) {
    // The last MP4 or HLS asset with a non-empty url is used
    private val videoUrl: String?
        get() {
            var vUrl: String? = null
            // The loop never breaks, so each later match overwrites vUrl; for example, assets [MP4
            // a, HLS b, DASH c] give b, and a null or empty assets list gives null.
            assets?.forEach { asset ->
                if (!TextUtils.isEmpty(asset.url) && (asset.type == "MP4" || asset.type == "HLS")) {
                    vUrl = asset.url
                }
            }
            return vUrl
        }

    val type: GazetteSlideType
        get() {
            var slideType = GazetteSlideType.UNDEFINED
            // A typename with no matching entry leaves the type UNDEFINED; for example,
            // "StoryVideo" gives VIDEO before the payload check below.
            for (type in GazetteSlideType.values()) {
                if (type.type == this.__typename) {
                    slideType = type
                    break
                }
            }
            // Each kind needs its payload: PHOTO needs an image or thumbnail url, VIDEO a usable
            // MP4 or HLS asset, and HTML non-empty source code. POLL and UNDEFINED pass through
            // unchanged.
            when (slideType) {
                GazetteSlideType.PHOTO -> if (TextUtils.isEmpty(imageUrl)) {
                    slideType = GazetteSlideType.UNDEFINED
                }
                GazetteSlideType.VIDEO -> if (TextUtils.isEmpty(videoUrl)) {
                    slideType = GazetteSlideType.UNDEFINED
                }
                GazetteSlideType.HTML -> if (TextUtils.isEmpty(sourceCode)) {
                    slideType = GazetteSlideType.UNDEFINED
                }
                else -> {
                }
            }
            return slideType
        }

    /**
     * The full image url is preferred, and the thumbnail url is used only when image or its url is
     * null.
     */
    private val imageUrl: String?
        get() = image?.url ?: thumbnail?.url

    /**
     * A new GazetteMedia is built on each read, so nothing is cached between calls.
     */
    val media: GazetteMedia
        get() = GazetteMedia(videoUrl, imageUrl, loop, sound, sourceCode, credit, caption)
}
