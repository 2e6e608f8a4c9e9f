/*
 * Converts the resource node into a Gazette, keeping only the slides that resolve to a usable
 * type, in their original order.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql.helper

import fr.fentefen.lefigarov3.data.model.gazette.graphql.Gazette
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlide
import java.util.ArrayList

class GazetteResourceResponse(private val id: String?,
                              private val url: String?,
                              private val headline: String?,
                              private val slides: List<GazetteSlideResponse>?) {

    private val formattedSlides: List<GazetteSlide>
        get() {
            val formattedSlides = ArrayList<GazetteSlide>()
            // Slides whose slide getter returns null are skipped and the order is kept; a null
            // slides list gives an empty list rather than null.
            slides?.mapNotNullTo(formattedSlides) { it.slide }
            return formattedSlides
        }

    val gazette: Gazette?
        get() {
            // All of id, url and headline are required, and headline becomes the title; if any one
            // is null, the whole gazette is null.
            if (id != null && url != null && headline != null) {
                return Gazette(id, url, headline, formattedSlides)
            }
            return null
        }
}
