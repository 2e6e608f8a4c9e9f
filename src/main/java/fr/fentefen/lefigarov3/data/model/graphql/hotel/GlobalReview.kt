/*
 * Pairs a rating with its scale and renders them as "4/5".
 */
package fr.fentefen.lefigarov3.data.model.graphql.hotel

class GlobalReview(val rating: Int, val scale: Int) {
  val score: String
    get() = "$rating/$scale"
}
