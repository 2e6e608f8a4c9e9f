/*
 * Describes a subscription plan. The plan defaults to -1 and both availability flags default to
 * false.
 */
package fr.fentefen.lefigarov3.data.model

data class SingleSubscriptionItem(val plan: Int = -1, val isMonthlyAvailable: Boolean = false, val isYearlyAvailable: Boolean = false)
