/*
 * Turns raw, all-nullable flash offer fields into validated, non-null FlashOfferSubscriptionItem
 * objects. Checks run bottom-up: each single item checks its three strings, each period needs its
 * button text and all three tiers, and each top-level entry needs its dates, texts, promo id and
 * at least one valid period. Entries that fail any check are dropped without an error. No state is
 * shared, and each getter rebuilds its result on every access.
 */
package fr.fentefen.lefigarov3.data.model.helper

import android.text.TextUtils

class FlashOfferSubscriptionJson(val data: List<FlashOfferSubscriptionJsonItem?>?) {

    fun getSpecialSubscriptionPromotionItems(): List<FlashOfferSubscriptionItem> {
        // Declared as a read-only List but built as an ArrayList, which is why adding needs the
        // cast below.
        val specialSubscriptionPromotionItems: List<FlashOfferSubscriptionItem> = ArrayList()
        if (data != null) {
            for (i in data) {
                // Null entries and entries that fail validation both give null here and are
                // skipped, so the result can be empty but is never null.
                val promotionItem = i?.specialSubscriptionPromotionItem
                if (promotionItem != null) {
                    (specialSubscriptionPromotionItems as ArrayList).add(promotionItem)
                }
            }
        }
        return specialSubscriptionPromotionItems
    }

    inner class FlashOfferSubscriptionJsonItem(
        val startDate: Long?,
        val endDate: Long?,
        val layoutId: Int,
        val paywallTitle: String?,
        val paywallSubtitle: String?,
        val paywallSubscribeCta: String?,
        val paywallLoginCta: String?,
        val landingPageTitle: String?,
        val landingPageSubTitle: String?,
        val hpTopBannerInfo: String?,
        val menuSubscribeButton: String?,
        val discount: Int,
        val promoId: String?,
        val monthlyOffers: FlashOfferSubscriptionJsonPeriod?,
        val yearlyOffers: FlashOfferSubscriptionJsonPeriod?
    ) {

        /**
         * Recomputed on every read, including both period conversions, so callers should keep the
         * result rather than read it repeatedly.
         */
        val specialSubscriptionPromotionItem: FlashOfferSubscriptionItem?
            get() {
                val monthlyFlashOfferPeriod: FlashOfferSubscriptionPeriod? = monthlyOffers?.getPeriod()
                val yearlyFlashOfferPeriod: FlashOfferSubscriptionPeriod? = yearlyOffers?.getPeriod()
                // Clamps layoutId into 1..3, so 0 becomes 1 and 5 becomes 3.
                var layoutId: Int = layoutId
                if (layoutId < 1) {
                    layoutId = 1
                }
                if (layoutId > 3) {
                    layoutId = 3
                }

                // hpTopBannerInfo, menuSubscribeButton and discount are not checked and may pass
                // through as null or any value. One valid period is enough, so monthly or yearly
                // may still be null.
                if (startDate != null && startDate > 0L && endDate != null && endDate > 0L && !TextUtils.isEmpty(paywallTitle) && !TextUtils.isEmpty(
                                paywallSubtitle)
                        && !TextUtils.isEmpty(paywallSubscribeCta) && !TextUtils.isEmpty(paywallLoginCta)
                        && !TextUtils.isEmpty(landingPageTitle) && !TextUtils.isEmpty(landingPageSubTitle)
                        && !TextUtils.isEmpty(promoId) && (monthlyFlashOfferPeriod != null || yearlyFlashOfferPeriod != null)) {
                    // The dates are multiplied by 1000, so 1500 becomes 1500000. The !! calls
                    // cannot throw because TextUtils.isEmpty treats null as empty.
                    return FlashOfferSubscriptionItem(
                            startDate * 1000, endDate * 1000, layoutId, paywallTitle!!, paywallSubtitle!!,
                            paywallSubscribeCta!!, paywallLoginCta!!, landingPageTitle!!, landingPageSubTitle!!,
                            hpTopBannerInfo, menuSubscribeButton, discount, promoId!!, monthlyFlashOfferPeriod,
                            yearlyFlashOfferPeriod)
                }
                return null
            }

    }

    inner class FlashOfferSubscriptionJsonPeriod(
        val topButtonText: String?,
        val freeMonthsText: String?,
        val access: FlashOfferSubscriptionJsonSingleItem?,
        val premium: FlashOfferSubscriptionJsonSingleItem?,
        val premiumPlus: FlashOfferSubscriptionJsonSingleItem?
    ) {

        /**
         * freeMonthsText may stay null. If any one tier fails validation, the whole period becomes
         * null.
         */
        fun getPeriod(): FlashOfferSubscriptionPeriod? {
            val access: FlashOfferSubscriptionSingleItem? = access?.item
            val premium: FlashOfferSubscriptionSingleItem? = premium?.item
            val premiumPlus: FlashOfferSubscriptionSingleItem? = premiumPlus?.item
            if (!TextUtils.isEmpty(topButtonText) && access != null && premium != null && premiumPlus != null) {
                return FlashOfferSubscriptionPeriod(topButtonText!!, freeMonthsText, access, premium, premiumPlus)
            }
            return null
        }
    }

    inner class FlashOfferSubscriptionJsonSingleItem(
        val productId: String?,
        val standardPrice: String?,
        val discountedPrice: String?) {

        /**
         * All three strings must be non-empty, or the tier is dropped.
         */
        val item: FlashOfferSubscriptionSingleItem?
            get() {
                if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(standardPrice) && !TextUtils.isEmpty(discountedPrice)) {
                    return FlashOfferSubscriptionSingleItem(productId!!, standardPrice!!, discountedPrice!!)
                }
                return null
            }
    }
}
