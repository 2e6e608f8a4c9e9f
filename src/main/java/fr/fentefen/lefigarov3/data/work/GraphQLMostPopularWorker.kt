/*
 * Requests this week's most-read articles in the background and hands the response body to
 * SectionUtils.proceedWithMostPopularResponse; scheduleWork enqueues one run with no input data.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.text.TextUtils

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.communication.GraphQLRestClient

class GraphQLMostPopularWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val query = if (!TextUtils.isEmpty("TVMAG")) {
            // The query asks for up to 20 TVMAG articles, sorted by reads over the THIS_WEEK
            // period.
            String.format("{\"sort\": \"READ\",\"domains\": [\"%s\"],\"period\": \"%s\",\"limit\": 20}", "TVMAG", "THIS_WEEK")
        } else {
            String.format("{\"sort\": \"READ\",\"period\": \"%s\",\"limit\": 20}", "THIS_WEEK")
        }
        // execute runs the call synchronously on the worker thread, and an exception it throws is
        // not caught in doWork.
        val response = GraphQLRestClient.restGraphQL.getGraphQLMostPopular(query).execute()
        SectionUtils.proceedWithMostPopularResponse(applicationContext, response.body())
        return Result.success()
    }

    companion object {
        fun scheduleWork() {
            val request = OneTimeWorkRequest.Builder(GraphQLMostPopularWorker::class.java).build()
            WorkManager.getInstance().enqueue(request)
        }
    }
}
