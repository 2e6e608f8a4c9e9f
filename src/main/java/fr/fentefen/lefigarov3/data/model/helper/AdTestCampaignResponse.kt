/*
 * Wraps one test campaign under data, which may be null.
 */
package fr.fentefen.lefigarov3.data.model.helper

import fr.fentefen.lefigarov3.data.model.AdTestCampaign

class AdTestCampaignResponse(
    val data: AdTestCampaign?,
)
