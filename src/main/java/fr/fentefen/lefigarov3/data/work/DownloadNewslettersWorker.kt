/*
 * Fetches newsletters in four fixed categories from the GraphQL server, replaces the global
 * newsletter list with them sorted by position, and saves that list; a null body or missing list
 * leaves the current list untouched. scheduleWork enqueues one one-time request.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.utils.ArticleUtils

class DownloadNewslettersWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val response = GraphQLRestClient.restGraphQL.getNewsletters("""{"categories":["actualite","culture_loisirs","économie","premium"],"premium":"PREMIUM"}""").execute().body()
        val list = response?.data?.allNewsletters?.newsletters
        if (null != list) {
            CommonsBase.NEWSLETTERS.clear()
            // Sorting is ascending and stable, so newsletters with equal positions keep the
            // server's order.
            CommonsBase.NEWSLETTERS.addAll(list.sortedBy { it.position })

            ArticleUtils.saveNewsletters(applicationContext)
        }

        return Result.success()
    }

    companion object {

        fun scheduleWork(){
            val doLoad = OneTimeWorkRequest.Builder(DownloadNewslettersWorker::class.java)
                    .build()
            WorkManager.getInstance().enqueue(doLoad)
        }

    }

}
