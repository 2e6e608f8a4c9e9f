/*
 * Groups a paywall layout with its labels and its light and night color sets.
 */
package fr.fentefen.lefigarov3.data.model.helper

class DynamicPaywall(
    val paywallLayoutLabel: String?,
    val paywallLayoutId: Int,
    val labels: DynamicPaywallLabels?,
    val lightColors: DynamicPaywallColors?,
    val nightColors: DynamicPaywallColors?
)
