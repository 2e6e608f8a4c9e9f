/*
 * Holds the nullable login and subscribe CTA texts, title and subtitle.
 */
package fr.fentefen.lefigarov3.data.model.helper

class DynamicPaywallLabels(
    val paywallLoginCta: String?,
    val paywallSubCta: String?,
    val paywallSubtitle: String?,
    val paywallTitle: String?,
)
