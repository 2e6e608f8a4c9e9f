/*
 * Sends a store purchase token kept in shared preferences to the server under the current access
 * token. When the server answers with a user, the token is marked used, the user and its
 * newsletters are refreshed and persisted, and login result 1 is broadcast. Nothing is sent unless
 * a purchase token, a subscription id and an access token are all non-empty.
 */
package fr.fentefen.lefigarov3.data.workers

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.communication.AgoraRestClient
import fr.fentefen.lefigarov3.data.model.agora.helper.PurchaseData
import fr.fentefen.lefigarov3.data.model.agora.helper.PurchaseInnerData
import fr.fentefen.lefigarov3.data.model.agora.helper.UserMeResponse
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.utils.UtilsBase

class AgoraSubscriptionWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val settings: SharedPreferences = applicationContext
            .getSharedPreferences("com.fenbelix.tvmag.fr.settings", 0)

        // The empty default means "no purchase", which skips the request.
        val token: String? = settings.getString("com.fenbelix.tvmag.fr.settings.subscription_token", "")
        // This product id is used when none was stored.
        val subscriptionType: String? = settings.getString("com.fenbelix.tvmag.fr.settings.subscription_id", "fr.fentefen.lefigarov3.abo_hebdo")
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(subscriptionType) && !TextUtils.isEmpty(CommonsBase.sAgoraToken)) {
            val source: String? = settings.getString("com.fenbelix.tvmag.fr.settings.purchase_source", null)
            // Extra purchase details are sent only when a source was stored; the store URL may
            // still be null.
            val innerData = if (TextUtils.isEmpty(source)) {
                null
            } else {
                val storeUrl: String? = settings.getString("com.fenbelix.tvmag.fr.settings.purchase_url", null)
                PurchaseInnerData(storeUrl, source!!)
            }
            // The non-null assertions follow from the isEmpty checks above, which reject null.
            val purchaseData = PurchaseData(token!!, subscriptionType!!, "com.fenbelix.tvmag.fr", innerData)
            val purchasesCall = AgoraRestClient.REST_PRIME?.sendPurchaseToken("Bearer " + CommonsBase.sAgoraToken, purchaseData.requestBody)
            val purchasesResponse = purchasesCall?.execute()
            val userResponse: UserMeResponse? = purchasesResponse?.body()
            // A failed call or empty body changes nothing and still returns success, so there is
            // no retry.
            if (userResponse != null) {
                // commit writes synchronously before the user is replaced.
                applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.settings", 0).edit()
                    .putBoolean("com.fenbelix.tvmag.fr.settings.subscription_token_used", true).commit()
                CommonsBase.sUser = userResponse.user_2
                // Reuses the login worker's helper, which yields an empty list on failure.
                CommonsBase.sUser!!.setNewsLetters(AgoraLoginFromTokenWorker.getUserNewsletters())
                UtilsBase.saveUser(applicationContext)
                StatsManager.updateGlobalProperties(applicationContext)
                AgoraLoginFromTokenWorker.sendLoginRequestResult(applicationContext, 1)
            }
        }
        return Result.success()
    }

    companion object {
        fun scheduleWork() {
            val request = OneTimeWorkRequest.Builder(AgoraSubscriptionWorker::class.java).build()
            WorkManager.getInstance().enqueue(request)
        }
    }
}
