/*
 * Maps a hotel review response to a Review, flattening its media wrapper into body items.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper.hotel

import fr.fentefen.lefigarov3.data.model.graphql.helper.BodyItemResponse
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Review

class ReviewResponse(
    val rating: Int,
    val scale: Int,
    val title: String,
    val text: String?,
    val media: BodyItemResponse?,
    val type: String
) {
    /**
     * Built anew on each read; null media passes null body items.
     */
    val review: Review get() {
        return Review(rating, scale, title, text, media?.bodyItems, type)
    }
}
