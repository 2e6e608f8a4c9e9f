/*
 * Downloads one page of 20 newsflash items for a category and passes the response body to
 * SectionUtils for processing. The category id decides the request: ids in a fixed range use a
 * search query filtered by section name, one fixed id uses a search filtered by a single domain,
 * and any other id uses the flashes endpoint with a FlashWSCallHelper body. Only that last path
 * records a download time in ArticleCommons.sSectionInfo. Failures are reported to the application
 * and to SectionUtils, but the worker always reports success.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.ArticleCommons
import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase
import fr.fentefen.lefigarov3.data.model.SectionInfo
import fr.fentefen.lefigarov3.data.model.graphql.helper.FlashWSCallHelper
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface

class GraphQLFlashesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // A missing page or id falls back to -1, which only the last branch rejects.
        val page = inputData.getInt(PAGE, -1)
        val categoryId = inputData.getLong(CATEGORY_ID, -1)
        // The section name is looked up for every category, even for the domain branch, which
        // never uses it.
        val sectionName: String? = ArticleDirectDatabase.getRankingTypeOfCategory(applicationContext, categoryId)

        try {
            if (categoryId in 1000007..1000016) {
                val graphQLSearch = GraphQLRestClient.getRestGraphQL()
                // The section name is inserted into the JSON by String.format, so a null name
                // becomes the literal text null. The offset is page × 20, so page 2 requests items
                // 40 to 59.
                val sectionsSavingInfo = String.format("{\"query\": \"\",\"sections\": [\"%s\"],\"resourcesType\": [\"NEWSFLASH\"]," +
                        "\"filter\": \"ALL\",\"limit\": 20,\"offset\": %d}", sectionName, page * 20)
                val response = graphQLSearch.getGraphQLSearch(sectionsSavingInfo).execute()
                // The last argument is the 1-based position of the first item on the page: page 2
                // gives 41.
                SectionUtils.proceedWithSpecialFlashResponse(applicationContext, response.body(), categoryId, 1 + page * 20)
            } else if (categoryId == 1000004L) {
                val graphQLSearch = GraphQLRestClient.getRestGraphQL()
                val sectionsSavingInfo = String.format("{\"query\": \"\",\"domains\": [%s],\"resourcesType\": [\"NEWSFLASH\"]," +
                        "\"filter\": \"ALL\",\"limit\": 20,\"offset\": %d}", "\"GOLF\"", page * 20)
                val response = graphQLSearch.getGraphQLSearch(sectionsSavingInfo).execute()
                SectionUtils.proceedWithSpecialFlashResponse(applicationContext, response.body(), categoryId, 1 + page * 20)
            } else if (!sectionName.isNullOrEmpty() && page >= 0 && categoryId >= 0) {
                val graphQLFlashes = GraphQLRestClient.getRestGraphQL()
                val response = graphQLFlashes.getGraphQLFlashes(CommonsLowerBase.sGson.toJson(FlashWSCallHelper(sectionName, 20, page * 20))).execute()
                // The download time is recorded before the response is processed, so it is kept
                // even if processing throws afterwards.
                saveSectionInfo(categoryId)
                SectionUtils.proceedWithFlashResponse(applicationContext, response.body(), categoryId, 1 + page * 20)
            }
        } catch (exception: Exception) {
            // The exception is forwarded only when the application object implements
            // LeFenbelixApplicationInterface. The fragment notification below runs in either case.
            if (applicationContext is LeFenbelixApplicationInterface) {
                (applicationContext as LeFenbelixApplicationInterface).handleException(exception)
            }
            SectionUtils.possiblyInformFragmentAboutFailure(applicationContext, categoryId)
        }

        // Success is returned on failure as well, so WorkManager never retries this work.
        return Result.success()
    }

    /**
     * Replaces any existing entry for the category with a new SectionInfo that holds only the
     * current time.
     */
    private fun saveSectionInfo(categoryID: Long) {
        val sectionInfo = SectionInfo().apply { lastSectionDownloadTime = System.currentTimeMillis() }
        ArticleCommons.sSectionInfo[categoryID] = sectionInfo
    }

    companion object {
        private const val PAGE = "page"
        private const val CATEGORY_ID = "category_id"

        /**
         * Each call enqueues an independent one-time request, so several pages or categories can
         * run at once.
         */
        fun scheduleWork(page: Int, categoryId: Long) {
            val data: Data = Data.Builder()
                    .putInt(PAGE, page)
                    .putLong(CATEGORY_ID, categoryId)
                    .build()
            val workRequest = OneTimeWorkRequest.Builder(GraphQLFlashesWorker::class.java)
                    .setInputData(data)
                    .build()
            WorkManager.getInstance().enqueue(workRequest)
        }

        /**
         * Enqueues page 0 for three fixed flash categories as three separate requests.
         */
        fun downloadAllFlashes() {
            scheduleWork(0, 1000001L)
            scheduleWork(0, 1000002L)
            scheduleWork(0, 1000003L)
        }
    }
}
