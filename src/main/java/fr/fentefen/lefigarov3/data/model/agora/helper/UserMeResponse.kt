/*
 * Turns the account-and-offers response into the app's User model. It derives a premium level and
 * a stat role from the offer slugs. user_2 is the entry point; it reads premiumLevel and statRole,
 * and premiumLevel ranks slugs through PREMIUM_LEVEL.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

import fr.fentefen.lefigarov3.data.model.graphql.User

class UserMeResponse(val user: UserResponse, val offers: List<OfferResponse>?) {

    private val premiumLevel: Int
        get() {
            // Keeps the highest level among known slugs and skips unknown ones; for example,
            // access and premium give 2.
            var level = 0
            if (offers != null) {
                for (response in offers) {

                    if (PREMIUM_LEVEL[response.slug] != null && PREMIUM_LEVEL[response.slug]!! > level) {
                        level = PREMIUM_LEVEL[response.slug]!!
                    }
                }
            }
            // If no offer is ranked but the user's premium flag is set, the level falls back to 2.
            if (level == 0 && user.is_premium) {
                level = 2
            }
            return level
        }

    private val statRole: String?
        get() = if (offers != null && !offers.isEmpty()) {
            offers.joinToString(separator = "_") { it.slug }
        } else {
            null
        }

    val user_2: User
        get() {
            // A missing legacy id becomes 0.
            val legacyId = if (user.legacy_id == null) 0 else user.legacy_id
            return User(
                user.id,
                legacyId!!,
                user.email,
                user.first_name,
                user.last_name,
                user.username,
                this.premiumLevel,
                this.statRole,
                user.milibrisId
            )
        }

    companion object {
        val PREMIUM_LEVEL = hashMapOf(
            "premium_plus" to 3,
            "premium" to 2,
            "semaine" to 2,
            "weekend" to 2,
            "club" to 2,
            "access" to 1,
            "leparticulier_numerique" to 1,
            "bourse" to 1
        )
    }
}
