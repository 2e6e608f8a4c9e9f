package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.text.TextUtils

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.ArticleCommons
import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface

/***
 * Worker class to handle asynchronous graphQL Topic request.
 */
class GraphQLTopicWorker
/**
 * Standard constructor for Worker Manager class. We just pass through to the super Class.
 * @param context the app's context
 * @param params this worker's parameters
 */
(
        context: Context,
        params: WorkerParameters) : Worker(context, params) {

    /**
     * do download itself
     */
    override fun doWork(): Result {
        // Getting params from input data
        val url = inputData.getString("url")
        val rankingType = inputData.getString("ranking_type")
        // 0 fails the positive-id check below, so a missing id means no request.
        val fragmentSectionId = inputData.getLong("category_id", 0)

        // All three values are required; otherwise the worker returns success with no request and
        // no failure notice.
        if (!url.isNullOrEmpty() && !rankingType.isNullOrEmpty() && fragmentSectionId > 0) {
            try {
                val sectionCall = GraphQLRestClient.getRestGraphQL().getGraphQLTopic(String
                        .format("{\n\"url\": \"%s\",\n\"rankingType\": \"%s\"\n}", url, rankingType))
                // An HTTP error status does not throw and gives a null body. Only exceptions reach
                // the catch.
                val resourceResponse = sectionCall.execute()
                // Update the section name from the response
                if (fragmentSectionId == GraphQLCategories.TOPIC && !TextUtils.isEmpty(resourceResponse.body()?.name)) {
                    // The name is cached by url only for the generic TOPIC id.
                    ArticleCommons.sSectionsNames[url] = resourceResponse.body()?.name
                }
                SectionUtils.proceedWithTopicResponse(applicationContext, fragmentSectionId, resourceResponse.body())
            } catch (e: Exception) {
                if (applicationContext is LeFenbelixApplicationInterface) {
                    (applicationContext as LeFenbelixApplicationInterface).handleException(e)
                }
                // The fragment is told about the failure even when the application does not
                // implement the interface.
                SectionUtils.possiblyInformFragmentAboutFailure(applicationContext, fragmentSectionId)
            }
        }
        // Always success, so WorkManager never retries.
        return Result.success()
    }

    companion object {
        /**
         * Static function to start the Topic call, sending params to it through the worker input data
         * @param categoryId for which section start it, useful only further for fragment to know that it was just for them
         * @param url the URL to load
         * @param rankingType the type to load
         */
        fun scheduleWork(categoryId: Long, url: String?, rankingType: String?) {
            // Nothing is checked here; null or empty values are rejected in doWork.
            val sectionData = Data.Builder()
                    .putString("url", url)
                    .putLong("category_id", categoryId)
                    .putString("ranking_type", rankingType)
                    .build()
            val request = OneTimeWorkRequest.Builder(GraphQLTopicWorker::class.java)
                    .setInputData(sectionData)
                    .build()
            WorkManager.getInstance().enqueue(request)
        }
    }
}
