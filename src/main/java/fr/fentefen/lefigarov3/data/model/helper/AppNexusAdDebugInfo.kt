/*
 * Holds the details of one AppNexus ad request and renders them as text through toString. The text
 * starts with "AppNexus - " and the request time formatted with
 * CommonsBase.ARTICLE_WS_DATA_FORMAT, and then always shows the type, method and inventory code.
 */
package fr.fentefen.lefigarov3.data.model.helper

import fr.fentefen.lefigarov3.CommonsBase
import java.util.Date

class AppNexusAdDebugInfo(
    private val time: Long,
    private val type: String,
    private val method: String,
    private val inventoryCode: String,
    private val creativeId: String?,
    private val auctionId: String?,
    private var failInfo: String?,
    private var keywords: String?,
    private var adSizes: String?,
    private var loadingTime: Long
) {
    override fun toString(): String {
        var toReturn = "AppNexus - " + CommonsBase.ARTICLE_WS_DATA_FORMAT.format(Date(time))
        toReturn += "\nType: $type"
        toReturn += "\nMethod: $method"
        toReturn += "\nInventory code: $inventoryCode"
        // Each optional field below is added only when it is non-null and non-empty, in the fixed
        // order creative id, auction id, keywords, sizes, fail info.
        if (!creativeId.isNullOrEmpty()) {
            toReturn += "\nCreativeId: $creativeId"
        }
        if (!auctionId.isNullOrEmpty()) {
            toReturn += "\nAuctionId: $auctionId"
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
        // Loading time is shown only when it is positive, so a value of 0 adds no line.
        if (loadingTime > 0) {
            toReturn += "\nLoading time: $loadingTime"
        }

        return toReturn
    }
}
