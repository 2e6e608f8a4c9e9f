/*
 * Pages through the articles for one chief slug. scheduleWork stores the slug and the offset as
 * work input. doWork turns the offset into a 1-based page of ARTICLES_PER_PAGE results and
 * requests it with getGraphQLChiefSearch. The response body and the original offset go to
 * SectionUtils.proceedWithSearchChiefResponse.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.communication.GraphQLRestClient

import java.io.IOException

import kotlin.math.ceil

class GraphQLSearchChiefWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val search = inputData.getString("search")
        val offset = inputData.getInt("offset", 0)
        // A missing or empty slug makes the run a no-op that still returns success.
        if (!(search == null || search.isEmpty())) {
            val retrofit = GraphQLRestClient.restGraphQL
            val response = try {
                retrofit.getGraphQLChiefSearch(
                    String.format("{\"slug\": \"%s\",\"limit\": %d,\"page\": %d}",
                    search, ARTICLES_PER_PAGE, ceil((offset / ARTICLES_PER_PAGE.toDouble())).toInt() + 1)).execute()
            } catch (e: IOException) {
                // An IOException yields a null response, and the handler is still called with a
                // null body.
                null
            }
            SectionUtils.proceedWithSearchChiefResponse(applicationContext, response?.body(), offset)
        }

        return Result.success()
    }

    companion object {
        const val ARTICLES_PER_PAGE = 20

        fun scheduleWork(chiefSlug: String?, offset: Int) {
            // Null or empty slugs are dropped before anything is enqueued.
            if (!(chiefSlug == null || chiefSlug.isEmpty())) {
                val data = Data.Builder()
                    .putString("search", chiefSlug)
                    .putInt("offset", offset)
                    .build()
                val request = OneTimeWorkRequest.Builder(GraphQLSearchChiefWorker::class.java).setInputData(data).build()
                WorkManager.getInstance().enqueue(request)
            }
        }
    }
}
