/*
 * Groups a hotel's name, reviews, address, booking details and services.
 */
package fr.fentefen.lefigarov3.data.model.graphql.hotel

import fr.fentefen.lefigarov3.data.model.graphql.Link

class Hotel(name: String?, mainReview: Review?, otherReviews: List<Review>,
  address: Address?,
  val bookingPhone: String?, val startPrice: String, val services: List<HotelServiceType>,
  val isPalace: Boolean,
  val stars: Int,
  val bookingLink: Link?) {
  val name: String? = name
  val mainReview: Review? = mainReview
  val otherReviews: List<Review> = otherReviews
  val address: Address? = address

  /**
   * Built from the main review's rating and scale, e.g. "8/10", and null when there is no main
   * review.
   */
  val score: String?
    get() = if (mainReview != null) "${mainReview.rating}/${mainReview.scale}" else null
}
