/*
 * Declares Retrofit GET requests for a splash-ad JSON file and a per-campaign JSON file.
 */
package fr.fentefen.lefigarov3.communication

import fr.fentefen.lefigarov3.data.model.helper.AdSplashResponse
import fr.fentefen.lefigarov3.data.model.helper.AdTestCampaignResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface AdApiCalls {
    @GET("redcarpet.json")
    fun getRedCarpet(
    ): Call<AdSplashResponse>

    /**
     * The campaignId fills the path, so "abc" requests abc.json under the base URL.
     */
    @GET("{campaignId}.json")
    fun getAdTestCampaign(
        @Path("campaignId") campaignId: String,
    ): Call<AdTestCampaignResponse>
}
