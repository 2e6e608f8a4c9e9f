/*
 * Describes a titled link whose optional resource supplies a review score and a main image URL.
 * Each getter returns null as soon as any step of its chain is null.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class Link (
        val title: String,
        val url: String,
        val resource: LinkResource?,
        val domain: String?
) {
        fun getHotelScore(): String? {
                return resource?.globalReview?.score
        }

        fun getImageUrl():String?{
                return resource?.mainMedia?.image?.url
        }
}
