/*
 * Holds the details of one ad request and renders them as readable text through toString. The text
 * starts with "GAM - " and the request time formatted with CommonsBase.ARTICLE_WS_DATA_FORMAT, and
 * then always shows the method and ad unit.
 */
package fr.fentefen.lefigarov3.data.model.helper

import fr.fentefen.lefigarov3.CommonsBase
import java.util.Date

class AdDebugInfo(
    private val time: Long,
    private val method: String,
    private val adUnit: String,
    private val responseInfo: String?,
    private var failInfo: String?,
    private var keywords: String?,
    private var adSizes: String?,
    private var contentUrl: String?,
    private var loadingTime: Long
) {
    override fun toString(): String {
        var toReturn = "GAM - " + CommonsBase.ARTICLE_WS_DATA_FORMAT.format(Date(time))
        toReturn += "\nMethod: $method"
        toReturn += "\nAdUnit: $adUnit"
        // Each optional field below is added only when it is non-null and non-empty, so a blank
        // value adds no line.
        if (!responseInfo.isNullOrEmpty()) {
            toReturn += "\nResponse info: $responseInfo"
        }
        if (!keywords.isNullOrEmpty()) {
            toReturn += "\nKeywords: $keywords"
        }
        if (!adSizes.isNullOrEmpty()) {
            toReturn += "\nAdSizes: $adSizes"
        }
        if (!failInfo.isNullOrEmpty()) {
            toReturn += "\nFail info: $failInfo"
        }
        if (!contentUrl.isNullOrEmpty()) {
            toReturn += "\nContent url: $contentUrl"
        }
        // Zero or negative loading times are left out: 0 adds nothing, while 350 adds "Loading
        // time: 350".
        if (loadingTime > 0) {
            toReturn += "\nLoading time: $loadingTime"
        }
        return toReturn
    }
}
