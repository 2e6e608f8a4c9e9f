/*
 * Turns one structured body block from the GraphQL response into the app's BodyItem model. The
 * constructor hands the raw fields straight to the BodyItem superclass. bodyItems then works out
 * the block's type from its __typename and drops blocks that fail the checks for that type. For
 * the rest it builds a fresh BodyItem with type-specific text, HTML body, url, link and paywall
 * values. Reading bodyItems writes image, credit, title and link on this object, and resolving the
 * type writes id for product blocks, so later reads see those updated fields.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import android.text.Html
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem
import fr.fentefen.lefigarov3.data.model.graphql.BodyItemType
import fr.fentefen.lefigarov3.data.model.graphql.BroadcastAudience
import fr.fentefen.lefigarov3.data.model.graphql.FileDisplayType
import fr.fentefen.lefigarov3.data.model.graphql.Image
import fr.fentefen.lefigarov3.data.model.graphql.Link
import fr.fentefen.lefigarov3.data.model.graphql.PhotoItem

/**
 * The superclass gets zeros for the paywall counters and null audiences, and hasAnchor is true
 * only for a non-empty anchor; bodyItems computes the real values.
 */
class BodyItemResponse(@SerializedName("__typename") val wsType: String?, type: BodyItemType,
                       fileDisplayType: FileDisplayType?, text: String?,
                       title: String?, level: Int = 0, url: String?, id: String?,
                       link: Link?, caption: String?, slides: List<PhotoItem>?, list: List<String>?,
                       listType: String?, accountId: String?, policyKey: String?, duration: Int = 0,
                       credit: String?, sourceCode: String?, val thumbnail: ThumbnailResponse?,
                       val prefix: String?, val paywall: PaywallResponse?, val src: String?,
                       val ean: String?, val display: String?, val script: String?,
                       val permalink: String?, val iframe: IframeResponse?,
                       val items: List<BodyItemResponse>?,
                       val audiences: List<BroadcastAudienceResponse>?,
                       val anchor: String?, val deepLink: DeepLinkResponse?,
                       image: Image?) : BodyItem(
        type,
        fileDisplayType,
        text,
        level,
        0,
        0,
        title,
        url,
        link,
        id,
        caption,
        slides,
        list,
        listType,
        accountId,
        policyKey,
        duration,
        credit,
        sourceCode,
        image,
        anchor?.isNotEmpty() == true,
        null
) {

    /**
     * Picks the first BodyItemType whose type string equals wsType, or UNDEFINED when none
     * matches, then turns CTADEEPLINK and PRODUCT_BLOCK blocks into UNDEFINED when their required
     * fields are missing.
     */
    private val bodyItemType: BodyItemType
        get() {
            var builtType = BodyItemType.UNDEFINED
            // get type
            for (type in BodyItemType.values()) {
                if (type.type == wsType) {
                    builtType = type
                    break
                }
            }

            // check object validity depending on type
            if (builtType === BodyItemType.FILE) {
                if (url != null && url!!.isNotEmpty()) {
                    FileDisplayType.getType(display)
                }
            } else if (builtType === BodyItemType.CTADEEPLINK) {
                // A deep-link CTA is kept only with a non-empty deepLink title and androidURI,
                // which the non-null assertions in bodyItems rely on when building its Link.
                if (deepLink == null || deepLink.title == null || deepLink.title.isEmpty()
                        || deepLink.androidURI == null || deepLink.androidURI!!.isEmpty()) {
                    builtType = BodyItemType.UNDEFINED
                }
            } else if (builtType === BodyItemType.PRODUCT_BLOCK) {
                // A product block needs a non-empty title and ean, and a kept one takes its ean as
                // its id.
                if (title == null || title!!.isEmpty() || ean == null || ean.isEmpty()) {
                    builtType = BodyItemType.UNDEFINED
                } else {
                    this.id = ean
                }
            }
            return builtType
        }

    /**
     * Maps each audience response to a BroadcastAudience in the same order; null audiences give
     * null and an empty list gives an empty list.
     */
    private val broadcastAudience: List<BroadcastAudience>?
        get() {
            if (audiences != null) {
                val broadcastAudiences = ArrayList<BroadcastAudience>()
                for (audience in audiences) {
                    broadcastAudiences.add(audience.broadcastAudience)
                }
                return broadcastAudiences
            }
            return null
        }

    /**
     * Gives an empty list for UNDEFINED blocks and otherwise exactly one new BodyItem, so
     * BodyResponse can flatten every block with addAll.
     */
    val bodyItems: List<BodyItem> get() {
        val bodyItems = ArrayList<BodyItem>()

        // set general body item properties
        val thumbnail = this.thumbnail
        // A thumbnail replaces the inherited image and credit before they are copied into the
        // result.
        if (thumbnail != null) {
            image = thumbnail.image
            credit = thumbnail.credit
        }

        // get the body item type
        val type = bodyItemType

        // get the body item data
        var text = this.text
        var body = sourceCode
        var url = this.url
        var displayType: FileDisplayType? = null
        if (type !== BodyItemType.UNDEFINED) {
            // Only the first matching branch runs: a TABLE with empty text or a VIDEO_WEBVIEW with
            // empty src matches none, so body stays sourceCode and url stays this.url.
            when {
                type === BodyItemType.LINK -> {
                    // The title becomes the link text and the prefix becomes the title, both with
                    // HTML tags stripped and trimmed. For example, title "<b>Foo</b> " and prefix
                    // "Read more" give text "Foo" and title "Read more".
                    text = title?.let { Html.fromHtml(it).toString().trim() }
                    title = prefix?.let { Html.fromHtml(it).toString().trim() }
                }
                type === BodyItemType.TWEET || type === BodyItemType.INSTAGRAM || type === BodyItemType.OPTA -> {
                    // These embeds keep their sourceCode HTML and append the embed script when one
                    // is present.
                    if (!script.isNullOrEmpty()) {
                        body += script
                    }
                }
                type === BodyItemType.FACEBOOK -> when {
                    // An iframe with attributes copies them into the markup, an iframe with only a
                    // src gets a fixed 500x417 frame, and with no iframe src the permalink goes
                    // into the post plugin URL; if none applies, body stays sourceCode.
                    iframe != null && !TextUtils.isEmpty(iframe.src) && iframe.attributes != null -> body = """<div class="fig-embed"><iframe src="${iframe.src}" width="${iframe.attributes.width}" height="${iframe.attributes.height}" style="${iframe.attributes.style}" frameborder="${iframe.attributes.frameborder}" scrolling="${iframe.attributes.scrolling}" allowtransparency="${iframe.attributes.allowtransparency}" allow="${iframe.attributes.allow}"> </iframe> </div>"""
                    iframe != null && !TextUtils.isEmpty(iframe.src) -> body = """<div class="fig-embed"><iframe src="${iframe.src}" width="500" height="417" style="border:none;overflow:hidden" frameborder="0" scrolling="no" allowtransparency="true" allow="encrypted-media"> </iframe> </div>"""
                    !TextUtils.isEmpty(permalink) -> body = """<div class="fig-embed"><iframe src="https://www.facebook.com/plugins/post.php?href=$permalink&width=500" width="500" height="417" style="border:none;overflow:hidden" frameborder="0" scrolling="no" allowtransparency="true" allow="encrypted-media"> </iframe> </div>"""
                }
                // The text is wrapped in a table element to form the HTML body.
                type === BodyItemType.TABLE && !TextUtils.isEmpty(text) -> body = "<table>$text</table>"
                type === BodyItemType.VIDEO_WEBVIEW && !TextUtils.isEmpty(src) -> url = src
                type === BodyItemType.FILE -> displayType = FileDisplayType.getType(display)
                type === BodyItemType.CTADEEPLINK -> link = Link(deepLink!!.title!!, deepLink.androidURI!!, null, null)
            }

            // get the paywall data
            text = paywall?.text ?: text

            val level = level
            // Without a paywall both counters are 0; with one, its text replaces the block text
            // set above.
            val remainingToReadPercent = paywall?.remainingToReadPercent ?: 0
            val charsBefore = paywall?.charsBefore ?: 0

            val title = title
            val link = link
            val id = id
            val caption = caption
            val slides = slides
            val listEntries = list
            val listType = listType
            val accountId = accountId
            val policyKey = policyKey

            val duration = duration

            val credit = credit
            val image = image
            val anchor = anchor
            val hasAnchor = anchor != null && anchor.isNotEmpty()
            val broadcastAudience = broadcastAudience

            bodyItems.add(BodyItem(type, displayType, text, level, remainingToReadPercent,
                    charsBefore, title, url, link, id, caption, slides, listEntries, listType,
                    accountId, policyKey, duration, credit, body, image, hasAnchor, broadcastAudience))
        }
        return bodyItems
    }
}
