/*
 * Holds one validated offer period: its button text, optional free-months text and three tier
 * items, which getItem selects by number.
 */
package fr.fentefen.lefigarov3.data.model.helper

class FlashOfferSubscriptionPeriod(
    val topButtonText: String,
    val freeMonthsText: String?,
    val access: FlashOfferSubscriptionSingleItem,
    val premium: FlashOfferSubscriptionSingleItem,
    val premiumPlus: FlashOfferSubscriptionSingleItem
) {
    /**
     * 2 gives premiumPlus and 1 gives premium. Any other value, including 0 or a negative number,
     * falls back to access.
     */
    fun getItem(id: Int): FlashOfferSubscriptionSingleItem {
        return when (id) {
            2 -> {
                premiumPlus
            }
            1 -> {
                premium
            }
            else -> {
                access
            }
        }
    }
}
