/*
 * Turns a product-by-EAN GraphQL response into a ProductBlock of buyable offers. getProductBlock
 * walks the nested data, contentCommerceQueries, productByEan and offers chain and lets each offer
 * sort itself through addOffer into a new list or a used list. It keeps the first non-empty image
 * URL it sees, then sorts both lists by price before building the block. The inner classes mirror
 * the response shape, and the companion constants hold the strings that addOffer compares against.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Image
import fr.fentefen.lefigarov3.data.model.graphql.ProductBlock
import fr.fentefen.lefigarov3.data.model.graphql.ProductBlockOffer

class ProductByEanResourceResponse(
        val data: ProductByEanDataResponse?
) {

    fun getProductBlock(ean: String, title: String): ProductBlock? {
        val newOffers = java.util.ArrayList<ProductBlockOffer>()
        val usedOffers = java.util.ArrayList<ProductBlockOffer>()
        var image: String? = null
        // If any level of the nested response is missing, the result is null rather than an empty
        // block.
        val offers = data?.contentCommerceQueries?.productByEan?.offers ?: return null
        offers.forEach {
            if (image.isNullOrEmpty()) {
                image = it?.image?.url // Get the first image that happens to be found
            }
            it?.addOffer(newOffers, usedOffers)
        }
        // The result is null when no offer passed addOffer's filters, so a returned block never
        // has both lists empty.
        return if (newOffers.isEmpty() && usedOffers.isEmpty()) {
            null
        } else {
            // Each list is sorted by ascending price on its own; for example, offers at 12.5 and
            // 9.9 become 9.9 then 12.5.
            if (newOffers.size > 1) {
                newOffers.sortBy { it.price }
            }
            if (usedOffers.size > 1) {
                usedOffers.sortBy { it.price }
            }
            ProductBlock(ean, title, image, newOffers, usedOffers)
        }
    }

    inner class ProductByEanDataResponse(
            val contentCommerceQueries: ProductByEanCommerceResponse?
    )

    inner class ProductByEanCommerceResponse(
            val productByEan: ProductByEanInnerResponse?
    )

    inner class ProductByEanInnerResponse(
            val offers: List<ProductByEanOfferResponse>?
    )

    inner class ProductByEanOfferResponse(
            val merchant: ProductByEanMerchantResponse?,
            val price: ProductByEanPriceResponse?,
            val image: Image,
            val state: String?,
            val affiliateLinks: List<ProductByEanAffiliateLinkResponse>?
    ) {
        fun addOffer(newOffers: ArrayList<ProductBlockOffer>, usedOffers: ArrayList<ProductBlockOffer>) {
            // Offers whose state is neither NEW nor USED, including a null state, are dropped.
            if (state in listOf(STATE_NEW, STATE_USED)) {
                val merchantName = merchant?.branding
                val priceString = price?.current
                // A merchant name, a price text and at least one affiliate link must all be
                // present. The explicit null checks let merchant and price be used below without
                // safe calls.
                if (!merchantName.isNullOrEmpty() && merchant != null && !priceString.isNullOrEmpty() && price != null && !affiliateLinks.isNullOrEmpty()) {
                    var priceFloat = 0F
                    try {
                        // Comma decimals are accepted, so "12,99" parses to 12.99. Text that
                        // cannot be parsed leaves 0, and the offer is then rejected.
                        priceFloat = priceString.replace(",", ".").toFloat()
                    } catch (e: java.lang.Exception) {
                        // Do nothing
                    }
                    var urlString: String? = null
                    // The first link whose type is BUY and whose URL is non-empty is used; other
                    // link types are ignored.
                    for (link in affiliateLinks) {
                        if (!link?.url.isNullOrEmpty() && link?.type == BUY_LINK) {
                            urlString = link.url
                            break
                        }
                    }
                    // A price of zero or below, or a missing buy link, drops the offer without any
                    // error.
                    if (priceFloat > 0F && !urlString.isNullOrEmpty()) {
                        val offer = ProductBlockOffer(merchantName, priceFloat, urlString, merchant.logo?.url)
                        if (state == STATE_NEW) {
                            newOffers.add(offer)
                        } else {
                            usedOffers.add(offer)
                        }
                    }
                }
            }
        }
    }

    inner class ProductByEanMerchantResponse(
            val branding: String?,
            val logo: Image?
    )

    inner class ProductByEanPriceResponse(
            val current: String?
    )

    inner class ProductByEanAffiliateLinkResponse(
            val url: String?,
            val type: String?
    )

    companion object {
        const val STATE_NEW = "NEW"
        const val STATE_USED = "USED"
        const val BUY_LINK = "BUY"
    }

}
