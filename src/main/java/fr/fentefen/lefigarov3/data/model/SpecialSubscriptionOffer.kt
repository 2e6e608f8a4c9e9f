/*
 * Holds a special subscription offer with its id, end time and position.
 */
package fr.fentefen.lefigarov3.data.model

class SpecialSubscriptionOffer(val id: String, val endDate: Long, val position: Int)
