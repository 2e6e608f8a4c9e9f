/*
 * Validated tier offer whose product id and both price strings are non-null.
 */
package fr.fentefen.lefigarov3.data.model.helper

class FlashOfferSubscriptionSingleItem(
        val productId: String,
        val standardPrice: String,
        val discountedPrice: String)
