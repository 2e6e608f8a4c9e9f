/*
 * Holds a product keyed by its EAN, with a title, an optional image, and separate lists of new and
 * used offers.
 */
package fr.fentefen.lefigarov3.data.model.graphql

data class ProductBlock(
    val ean: String,
    val title: String,
    val image: String?,
    val newOffers: List<ProductBlockOffer>,
    val usedOffers: List<ProductBlockOffer>
)
