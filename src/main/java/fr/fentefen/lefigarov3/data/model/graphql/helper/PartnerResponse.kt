/*
 * Builds a PartnerNew from partner mentions tagged TOP, MIDDLE or BOTTOM, together with a link and
 * a photo. Each position is looked up separately. The middle slot also needs a photo. The result
 * is null when no slot is filled.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Link
import fr.fentefen.lefigarov3.data.model.graphql.PartnerNew
import fr.fentefen.lefigarov3.data.model.graphql.PhotoItem
import fr.fentefen.lefigarov3.data.model.graphql.SinglePartnerItem

class PartnerResponse(private val link: Link?, private val photo: PhotoItem?,
                      private val partnerMentions: List<PartnerMentionResponse?>?) {
    /**
     * Scans every mention, so when several mentions share a position, the last one with non-empty
     * text wins. A later match with empty text does not clear an earlier one. The position
     * comparison is case-sensitive.
     */
    private fun getSinglePartnerItem(position: String): SinglePartnerItem? {
        var item: SinglePartnerItem? = null
        if (partnerMentions != null) {
            for (mention in partnerMentions) {
                if (mention?.position == position) {
                    if (!mention.mention.isNullOrEmpty()) item = SinglePartnerItem(null, null, mention.mention)
                }
            }
        }
        return item
    }

    val partner: PartnerNew? get() {
        val top = getSinglePartnerItem(POSITION_TOP)
        val bottom = getSinglePartnerItem(POSITION_BOTTOM)
        var middle = getSinglePartnerItem(POSITION_MIDDLE)
        // A middle mention survives only if the photo has a non-empty image url. It is then
        // rebuilt with that url and the link url, which may be null. Otherwise the middle slot is
        // dropped.
        if (middle != null && !photo?.image?.url.isNullOrEmpty()) {
            middle = SinglePartnerItem(link?.url, photo?.image?.url, middle.text)
        } else {
            middle = null
        }
        return if (top != null || bottom != null || middle != null) {
            PartnerNew(top, middle, bottom)
        } else null
    }

    inner class PartnerMentionResponse(val position: String?, val mention: String?)

    companion object {
        private const val POSITION_TOP = "TOP"
        private const val POSITION_BOTTOM = "BOTTOM"
        private const val POSITION_MIDDLE = "MIDDLE"
    }
}
