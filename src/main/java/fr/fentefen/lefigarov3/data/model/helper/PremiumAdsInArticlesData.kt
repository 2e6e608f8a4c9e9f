/*
 * Data class, so equality and hashCode compare the optional integer list.
 */
package fr.fentefen.lefigarov3.data.model.helper

data class PremiumAdsInArticlesData(
        val premiumAdsInArticles: List<Int>?
)
