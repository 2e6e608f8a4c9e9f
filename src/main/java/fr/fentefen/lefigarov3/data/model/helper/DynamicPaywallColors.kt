/*
 * Holds nullable color strings for paywall text, background and CTA.
 */
package fr.fentefen.lefigarov3.data.model.helper

class DynamicPaywallColors(
    val activeText: String?,
    val loginText: String?,
    val background: String?,
    val ctaLabel: String?,
    val ctaBackground: String?,
)
