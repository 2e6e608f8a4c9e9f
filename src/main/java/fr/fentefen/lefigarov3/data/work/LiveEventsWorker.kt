/*
 * Fetches the current live events synchronously in a background job and rebuilds the shared live
 * list and the "any live" flag in ArticleCommons, then broadcasts that the download is done.
 * scheduleWork enqueues a single run. Shared state is reset only once a response body has arrived,
 * so a response without a body keeps the previous list and sends no broadcast. Keys listed as
 * cancelled in shared preferences are hidden from the list but still set the flag.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.text.TextUtils

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.ArticleCommons
import fr.fentefen.lefigarov3.communication.ArticleRestClient
import fr.fentefen.lefigarov3.utils.UtilsBase

class LiveEventsWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        fun scheduleWork() {
            val workRequest = OneTimeWorkRequestBuilder<LiveEventsWorker>().build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }

    override fun doWork(): Result {
        val call = ArticleRestClient.getGazette().getLive()
        val response = call.execute()
        val lives = response.body()
        if (lives != null) {
            ArticleCommons.sLiveEvents.clear()
            ArticleCommons.sIsThereAnyLive = false
            response.body()?.let { liveEvents ->
                if (liveEvents.size > 0) {
                    val cancelledLives = applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE)
                            .getStringSet("com.fenbelix.tvmag.fr.data.live_canceled", HashSet<String>())

                    for (live in response.body()!!) {
                        // Because && binds tighter than ||, an entry is skipped when its key is
                        // empty, or its title is empty, or both of these hold: the account id or
                        // policy key is empty, and the stream url is empty. For example, an entry
                        // with an empty policy key but a stream url is kept.
                        if (TextUtils.isEmpty(live.key) ||
                                TextUtils.isEmpty(live.title) ||
                                (TextUtils.isEmpty(live.accountId) || TextUtils.isEmpty(live.policyKey)) &&
                                TextUtils.isEmpty(live.streamUrl)) {
                            continue
                        }
                        // Cancelled lives are not listed but still count as an available live
                        if (!cancelledLives!!.contains(live.key)) {
                            ArticleCommons.sLiveEvents.add(live)
                        }
                        ArticleCommons.sIsThereAnyLive = true
                    }
                }
            }
            // Sorting uses the live items' own natural ordering.
            ArticleCommons.sLiveEvents.sort()
            UtilsBase.sendBroadcast(applicationContext, "fenbelix.action.live_downloaded")
        }

        // Success is reported whether or not a body came back; an exception thrown by execute is
        // not caught here.
        return Result.success()
    }
}
