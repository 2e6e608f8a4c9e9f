/*
 * Sends one subscribe or unsubscribe request for a single newsletter; scheduleWork packs the id
 * and flag into the work's input data, which doWork reads back by the same keys.
 */
package fr.fentefen.lefigarov3.data.workers

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.communication.AgoraRestClient
import fr.fentefen.lefigarov3.data.model.agora.helper.NewsletterUpdate

class NewsletterSubscribeWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val inputData: Data = this.inputData
        val newsletterId = inputData.getString("newsletter_id")
        // A missing flag reads as false.
        val subscribe = inputData.getBoolean("is_subscribe", false)

        // Without an id or an access token nothing is sent.
        if (!newsletterId.isNullOrEmpty() && CommonsBase.sAgoraToken != null && CommonsBase.sAgoraToken.length > 0) {
            val newslettersCall = AgoraRestClient.REST_NEWSLETTER?.subscribeToNewsletter("Bearer " + CommonsBase.sAgoraToken,
                NewsletterUpdate(subscribe, newsletterId).requestBody)
            // The response is ignored and success is returned either way, so a failed request is
            // not retried.
            newslettersCall?.execute()
        }

        return Result.success()
    }

    companion object {
        fun scheduleWork(newsletterId: String, isSubscribe: Boolean) {
            val data = Data.Builder().putString("newsletter_id", newsletterId)
                .putBoolean("is_subscribe", isSubscribe).build()
            val subscriptionRequest = OneTimeWorkRequest.Builder(NewsletterSubscribeWorker::class.java)
                .setInputData(data).build()

            WorkManager.getInstance().enqueue(subscriptionRequest)
        }
    }
}
