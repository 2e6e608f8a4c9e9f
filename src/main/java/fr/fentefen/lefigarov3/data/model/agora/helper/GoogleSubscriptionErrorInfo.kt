/*
 * Wraps the internal_code of a subscription error and tests it against one known code.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

class GoogleSubscriptionErrorInfo (private val internal_code: Int?) {

    /**
     * A null code gives false.
     */
    fun isLongTimeAgoExpiredSubscription(): Boolean {
        return internal_code != null && internal_code == SUBSCRIPTION_EXPIRED_LONG_TIME_AGO_IN_A_GALAXY_FAR_FAR_AWAY
    }

    companion object {
        const val SUBSCRIPTION_EXPIRED_LONG_TIME_AGO_IN_A_GALAXY_FAR_FAR_AWAY = 7
    }
}
