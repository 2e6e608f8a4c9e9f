/*
 * Describes one flash subscription offer: its start and end, paywall and landing page texts, a
 * discount and promo id, and optional monthly and yearly offers.
 */
package fr.fentefen.lefigarov3.data.model.helper

class FlashOfferSubscriptionItem(
    val start: Long,
    val end: Long,
    val layoutId: Int,
    val paywallTitle: String,
    val paywallSubtitle: String,
    val paywallSubscribeCta: String,
    val paywallLoginCta: String,
    val landingPageTitle: String,
    val landingPageSubTitle: String,
    val hpTopBannerInfo: String?,
    val menuSubscribeButton: String?,
    val discount: Int,
    val promoId: String,
    val monthlyOffers: FlashOfferSubscriptionPeriod?,
    val yearlyOffers: FlashOfferSubscriptionPeriod?
)
