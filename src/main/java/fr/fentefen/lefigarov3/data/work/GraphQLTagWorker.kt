package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.text.TextUtils

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface

/**
 * Worker class to handle asynchronous Tag loading.
 */
class GraphQLTagWorker
(
        context: Context,
        params: WorkerParameters) : Worker(context, params) {

    /**
     * do download itself
     * @return always success, failures are reported through SectionUtils
     */
    override fun doWork(): Result {
        val tag = inputData.getString("tag")
        // The default matches scheduleWork's default category.
        val fragmentSectionId = inputData.getLong("category_id", GraphQLCategories.SEARCH_TAG)
        val articlesOffset = inputData.getInt("offset", 0)


        // An empty tag returns success without a request or a failure notice.
        if (!tag.isNullOrEmpty()) {
            try {
                val prepareCall = GraphQLRestClient.getRestGraphQL().getGraphQLTag(String
                        .format("{\"tag\": \"%s\",\"filter\": \"ALL\",\"limit\": %d,\"offset\": %d}", tag, GraphQLSearchWorker.ARTICLES_PER_PAGE, articlesOffset))
                // An HTTP error status does not throw; its null body is passed on. Only exceptions
                // reach the catch.
                val resourceResponse = prepareCall.execute()
                SectionUtils.proceedWithTagResponse(applicationContext, resourceResponse.body(),
                        fragmentSectionId, articlesOffset)
            } catch (e: Exception) {
                // The exception is reported only when the application implements the interface.
                if (applicationContext is LeFenbelixApplicationInterface) {
                    (applicationContext as LeFenbelixApplicationInterface).handleException(e)
                }
                // The fragment is told about the failure even when the exception was not reported.
                SectionUtils.possiblyInformFragmentAboutFailure(applicationContext, fragmentSectionId)
            }
        }
        // Always success, so WorkManager never retries.
        return Result.success()
    }
    companion object {

        /**
         * Static function to start the tag call, sending params to it through the worker input data
         * @param tag the tag name to load
         * @param offset we need this to specify from which article to load
         * @param categoryId for which section the tag is loaded
         */
        fun scheduleWork(tag: String?, offset: Int, categoryId: Long = GraphQLCategories.SEARCH_TAG) {
            // TextUtils.isEmpty is true for both null and "", so neither schedules work.
            if (!TextUtils.isEmpty(tag)) {
                val sectionData = Data.Builder()
                        .putString("tag", tag)
                        .putInt("offset", offset)
                        .putLong("category_id", categoryId)
                        .build()
                val request = OneTimeWorkRequest.Builder(GraphQLTagWorker::class.java)
                        .setInputData(sectionData)
                        .build()
                WorkManager.getInstance().enqueue(request)
            }
        }
    }
}
