/*
 * Pages through the articles for one author id. scheduleWork packs the id and the offset into the
 * work input, and doWork reads them back. It then asks for ARTICLES_PER_PAGE results starting at
 * that offset. The response body and the offset go to
 * SectionUtils.proceedWithSearchAuthorResponse.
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

class GraphQLSearchAuthorWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val search = inputData.getString("search")
        val offset = inputData.getInt("offset", 0)
        // A missing or empty id makes the run a no-op that still succeeds.
        if (!(search == null || search.isEmpty())) {
            val retrofit = GraphQLRestClient.restGraphQL
            val response = try {
                retrofit.getGraphQLAuthorSearch(String.format("{\"id\": \"%s\",\"limit\": %d,\"offset\": %d}",
                    search, ARTICLES_PER_PAGE, offset)).execute()
            } catch (e: IOException) {
                null
            }
            // The offset is passed on unchanged, e.g. 40 asks the server for results 40 to 59.
            SectionUtils.proceedWithSearchAuthorResponse(applicationContext, response?.body(), offset)
        }

        return Result.success()
    }

    companion object {
        const val ARTICLES_PER_PAGE = 20

        fun scheduleWork(authorId: String?, offset: Int) {
            // Null or empty ids are filtered out here as well, so no work is enqueued for them.
            if (!(authorId == null || authorId.isEmpty())) {
                val data = Data.Builder()
                    .putString("search", authorId)
                    .putInt("offset", offset)
                    .build()
                val request = OneTimeWorkRequest.Builder(GraphQLSearchAuthorWorker::class.java).setInputData(data).build()
                WorkManager.getInstance().enqueue(request)
            }
        }
    }
}
