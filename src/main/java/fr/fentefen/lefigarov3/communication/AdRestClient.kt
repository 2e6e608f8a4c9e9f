/*
 * Builds two Retrofit services over the same AdApiCalls interface, one per base URL, both using
 * Gson parsing and the client from UtilsBase.setupClient(false, null). Both are created in init,
 * when the object is first accessed.
 */
package fr.fentefen.lefigarov3.communication

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.utils.UtilsBase
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AdRestClient {
    /**
     * Both roots end with a slash, which Retrofit requires of a base URL with a path, so relative
     * endpoints like redcarpet.json resolve under it.
     */
    val ROOT = "https://assets.example/h/assets-mobile/" + CommonsBase.CONFIGURATION_PREFIX + "redcarpet/" + CommonsBase.CONFIGURATION_PROJECT + "/"
    val ROOT_AD_TEST_CAMPAIGN = "https://assets.example/h/assets-mobile/" + CommonsBase.CONFIGURATION_PREFIX + "testAdsCampaign/"
    /**
     * Null until init runs, which assigns both.
     */
    var REST: AdApiCalls? = null
    var REST_AD_TEST_CAMPAIGN: AdApiCalls? = null

    init {
        setupClient()
        setupTestAdCampaignClient()
    }

    private fun setupClient() {
        val retrofit = Retrofit.Builder().baseUrl(ROOT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .build()
        REST = retrofit.create(AdApiCalls::class.java)
    }

    private fun setupTestAdCampaignClient() {
        val retrofit = Retrofit.Builder().baseUrl(ROOT_AD_TEST_CAMPAIGN)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .build()
        REST_AD_TEST_CAMPAIGN = retrofit.create(AdApiCalls::class.java)
    }
}
