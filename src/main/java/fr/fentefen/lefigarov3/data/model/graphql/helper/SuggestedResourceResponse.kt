/*
 * Picks one suggested resource from a suggestions response, turning raw entries into
 * SuggestedResource and skipping ones without url or headline.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.SuggestedResource

class SuggestedResourceResponse(
        val data: SuggestedResourceResponseData?
) {
    /**
     * Returns the first valid suggestion whose url differs from filterUrl, or null when none
     * qualifies or data is missing.
     */
    fun getSuggestedResource(filterUrl: String): SuggestedResource? {
        data?.suggestedResources?.forEach {
            it.getSuggestedResource()?.let { resource ->
                if (resource.url != filterUrl) return resource
            }
        }
        return null
    }

    inner class SuggestedResourceInnerResponse(
            val mainMedia: MainMediaResponse?,
            val url: String?,
            val headline: String?,
            val isPremium: Boolean?
    ) {
        fun getSuggestedResource(): SuggestedResource? {
            // Null or empty url or headline yields null, so the non-null assertions below cannot
            // throw.
            if (url.isNullOrEmpty() || headline.isNullOrEmpty()) return null
            return SuggestedResource(mainMedia?.media, headline!!, url!!, isPremium == true)
        }
    }

    inner class SuggestedResourceResponseData(
            val suggestedResources: List<SuggestedResourceInnerResponse>?
    )
}
