/*
 * Maps recipe tag slugs to drawable icons. getEnum turns a slug string into its entry.
 */
package fr.fentefen.lefigarov3.data.model

import androidx.annotation.DrawableRes
import fr.fentefen.articledetails.R

enum class RecipeAllergenEnum(val slug: String, @DrawableRes val gfxId: Int) {
    CRU("tout-cru-260112-204286", R.drawable.allergy_cru),
    DETOX("menu-detox-150212-205664", R.drawable.allergy_detox),
    IG_BAS("ig-bas-0", R.drawable.allergy_ig_bas),
    REGIME("minceur-1", R.drawable.allergy_regime),
    REGIME_CETOGENE("cetogene", R.drawable.allergy_regime_cetogene),
    REGIME_PALEO("paleo-0", R.drawable.allergy_regime_paleo),
    SANS_GLUTTEN("100-sans-gluten-240112-206270", R.drawable.allergy_sans_glutten),
    SANS_LACTOSE("sans-lait-301211-205958", R.drawable.allergy_sans_lactose),
    SANS_OEUF("sans-oeuf-1", R.drawable.allergy_sans_oeuf),
    SUPERFOOD("superfood-0", R.drawable.allergy_superfood),
    VEGAN("vegan-1", R.drawable.allergy_vegan),
    VEGETARIEN("menu-100-vegetarien-7168", R.drawable.allergy_vegetarien),
    /**
     * UNDEFINED is what getEnum returns when no slug matches, and it carries the general icon.
     */
    UNDEFINED("", R.drawable.allergy_general);

    companion object {
        /**
         * Scans values() in declaration order and stops at the first exact, case-sensitive match.
         * An unknown slug such as "foo" leaves ra at UNDEFINED.
         */
        fun getEnum(slug: String) = values().let {
            var ra = UNDEFINED
            for (raInner in it) {
                if (raInner.slug == slug) {
                    ra = raInner
                    break
                }
            }
            ra
        }
    }
}
