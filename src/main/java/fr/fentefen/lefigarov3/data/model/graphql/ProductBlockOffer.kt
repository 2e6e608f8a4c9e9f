/*
 * Holds one merchant's offer and renders its price for display.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class ProductBlockOffer(
    val merchantName: String,
    val price: Float,
    val link: String,
    val logo: String?
) {
    fun getFormattedPrice(): String {
        // Rounds to two decimals, then every dot becomes a comma, so 12.5 gives "12,50€".
        var s = String.format("%.2f\u20ac", price)
        s = s.replace(".", ",")
        return s
    }

}
