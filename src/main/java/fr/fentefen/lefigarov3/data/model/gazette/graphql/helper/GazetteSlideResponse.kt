/*
 * Turns one raw slide node into a GazetteSlide, or null. A valid poll takes precedence over media
 * when choosing the type, and slides whose type stays UNDEFINED are discarded so callers never see
 * them.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql.helper

import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteRelatedArticle
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlide
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlideType
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteTextLayer

class GazetteSlideResponse(
        private val goFurther: GazetteRelatedArticle?,
        private val textsLayer: GazetteTextLayer?,
        private val media: GazetteMediaResponse?,
        private val resource: PollResponse?
) {
    val slide: GazetteSlide?
        get() {
            val poll = resource?.poll
            // A poll wins even when media is present. For example, a node with both a valid poll
            // and photo media becomes POLL, and its media is still attached.
            val type = when {
                poll != null -> GazetteSlideType.POLL
                media != null -> media.type ?: GazetteSlideType.UNDEFINED
                else -> GazetteSlideType.UNDEFINED
            }
            // The related article and the text layer pass through unchanged, and a null media
            // gives a null GazetteMedia.
            return if (type != GazetteSlideType.UNDEFINED) {
                GazetteSlide(type, goFurther, textsLayer, media?.media, poll)
            } else null
        }
}
