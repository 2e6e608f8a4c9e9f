/*
 * doublePrice divides longPrice by 1000000 on each read, so 4990000 gives 4.99.
 */
package fr.fentefen.lefigarov3.data.model.helper

class SubscriptionInfo(
        val name: String, val currency: String, val price: String, val longPrice: Long
) {
    val doublePrice: Double
        get() = longPrice.toDouble() / 1000000
}
