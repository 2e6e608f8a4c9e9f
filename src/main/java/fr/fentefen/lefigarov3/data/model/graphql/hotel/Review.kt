/*
 * Holds one hotel review. Its type string decides which kind of review it is, and its rating is
 * rendered as a score.
 */
package fr.fentefen.lefigarov3.data.model.graphql.hotel

import fr.fentefen.lefigarov3.data.model.graphql.BodyItem

class Review(val rating: Int, val scale: Int, val title: String, val text: String?,
             val bodyItems: List<BodyItem>?, val type: String) {
  /**
   * Types are matched exactly, so any other type leaves all three flags false.
   */
  val isLocation: Boolean
    get() = "HOTEL_LOCATION" == type

  val isMain: Boolean
    get() = "HOTEL_GLOBAL" == type

  val isServices: Boolean
    get() = "HOTEL_SERVICES" == type

  val score: String
    get() = ("$rating/$scale")
}
