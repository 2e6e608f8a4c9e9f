/*
 * Shapes a response of campaigns, each with a start and end date and a list of assets identified
 * by URL, type and md5.
 */
package fr.fentefen.lefigarov3.data.model.helper

import fr.fentefen.lefigarov3.data.model.FocusPoint

class AdSplashResponse(
    val data: List<Campaign>,
) {
    inner class Campaign(
        val id: Long,
        val name: String,
        val startDate: Long,
        val endDate: Long,
        val assets: List<Asset>,
    )

    inner class Asset(
        val url: String,
        val type: String,
        val md5: String,
        val focusPoint: FocusPoint?,
    )
}
