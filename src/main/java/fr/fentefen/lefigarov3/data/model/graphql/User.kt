/*
 * Models a user account with a premium level and a set of newsletter ids kept in memory. isPremium
 * compares premiumLevel with a shared minimum, and isTestSubscription checks the email against a
 * fixed list. Each newsletter method creates the list first if it is null, so they can be called
 * in any order.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import fr.fentefen.lefigarov3.CommonsBase

class User(
    val id: String,
    val legacyId: Int,
    val email: String,
    val firstName: String?,
    val lastName: String?,
    val username: String?,
    val premiumLevel: Int,
    val statRoles: String?,
    val milibrisUserId: String?
) {

    fun getReportMistakeRole(): String {
        return ""
    }

    fun getRoles(): String {
        return ""
    }

    fun getStatCategory(): String {
        return ""
    }

    /**
     * Maps the numeric level to a label, so 2 gives "Premium" and 3 gives "Premium+"; any value
     * outside 1 to 3 gives "None".
     */
    val textPremiumLevel: String
        get() {
            when(premiumLevel){
                0 -> return "None"
                1 -> return "Access"
                2 -> return "Premium"
                3 -> return "Premium+"
                4 -> return "None"
            }
            return "None"
        }

    val isPremium: Boolean
        get() = premiumLevel >= CommonsBase.MINIMUM_LEVEL_TO_PREMIUM

    val isJournalist: Boolean
        get() = false

    private var newsletters: ArrayList<String>? = ArrayList()

    fun addNewsletter(newsletterId: String) {
        if (newsletters == null)
            newsletters = ArrayList<String>()

        // Skipping ids already present keeps each newsletter in the list only once.
        if (newsletters?.contains(newsletterId) == false)
            newsletters?.add(newsletterId)
    }

    fun hasNewsletter(newsletterId: String): Boolean {
        if (newsletters == null)
            newsletters = ArrayList<String>()
        return newsletters?.contains(newsletterId) ?: false
    }

    fun removeNewsletter(newsletterId: String) {
        if (newsletters == null)
            newsletters = ArrayList<String>()
        newsletters?.remove(newsletterId)
    }

    /**
     * Replaces the whole list with the given ids and drops earlier entries.
     */
    fun setNewsLetters(newNewsletters: List<String>) {
        if(newsletters == null){
            newsletters = arrayListOf()
        }
        newsletters?.clear()
        newsletters?.addAll(newNewsletters)
    }

    /**
     * The email must match an entry exactly, with the same case.
     */
    val isTestSubscription: Boolean
        get() = TEST_SUBSCRIPTION_ACCOUNTS.contains(email)

    companion object {
        val TEST_SUBSCRIPTION_ACCOUNTS: ArrayList<String> = arrayListOf(
            "test_subscription_1@mail.example",
            "test_subscription_2@mail.example",
            "test_subscription_3@mail.example",
            "test_subscription_4@mail.example"
        )
    }
}
