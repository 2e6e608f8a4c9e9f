/*
 * Extracts cross links from the nested crosslinking response by walking data, crosslinking and
 * crosslinkingBlocks and keeping, in order, each block that forms a valid CrossLink. A null at any
 * level gives an empty list. The nested response shapes are inner classes, so each instance
 * belongs to an outer CrossLinkResourceResponse.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.CrossLink
import fr.fentefen.lefigarov3.data.model.graphql.CrossLinkPosition
import fr.fentefen.lefigarov3.data.model.graphql.Image

class CrossLinkResourceResponse(val data: CrossLinkResponse?) {

    val crossLinks: List<CrossLink>
        get() {
            val crossLinks = ArrayList<CrossLink>()
            data?.crosslinking?.crosslinkingBlocks?.let {
                for (block in it) {
                    val crossLink = block?.crossLink
                    crossLink?.let {
                        crossLinks.add(crossLink)
                    }
                }
            }
            return crossLinks
        }

    inner class CrossLinkResponse(val crosslinking: CrossLinkInnerResponse?)

    inner class CrossLinkInnerResponse(val crosslinkingBlocks: List<CrossLinkItemWithPositionResponse>?)

    inner class CrossLinkItemWithPositionResponse(val link: CrossLinkItemResponse?, val position: String?,
                                                  val image: Image?) {

        /**
         * A block is kept only if its position is not UNDEFINED, its link exists with a non-null
         * isPremium, and both title and url are non-empty; the image url is optional and may be
         * null.
         */
        val crossLink: CrossLink?
            get() {
                val crossLinkPosition = CrossLinkPosition.getPosition(position)
                if (crossLinkPosition !== CrossLinkPosition.UNDEFINED) {
                    link?.let {
                        if (it.isPremium != null) {
                            it.title.let { title ->
                                if (title?.isNotEmpty() == true) {
                                    it.url.let { url ->
                                        if (url?.isNotEmpty() == true) {
                                            return CrossLink(title, url, image?.url,
                                                    it.isPremium, crossLinkPosition)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return null
            }
    }

    inner class CrossLinkItemResponse(val title: String?, val url: String?, val isPremium: Boolean?)
}
