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
import fr.fentefen.lefigarov3.data.model.SectionInfo
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface
import fr.fentefen.lefigarov3.utils.ArticleUtils

/***
 * Worker class to handle asynchronous graphQL Section request.
 */
class GraphQLSectionWorker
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
     * returns always success
     */
    override fun doWork(): Result {
        // Getting params from input data
        val url = inputData.getString(
                            "url")
        val rankingType = inputData.getString("ranking_type")
        // -1 marks a missing id; makeDownload skips the request for -1.
        val fragmentSectionId: Long = inputData.getLong("category_id", -1)

        // This runs on the worker's background thread, as makeDownload requires.
        makeDownload(applicationContext, fragmentSectionId, url, rankingType)
        // Always success, so WorkManager never retries; failures are reported through
        // SectionUtils.
        return Result.success()
    }
    companion object {

        /**
         * Simple static function to make section download from the Worker Manager and make it possible
         * to use from everywhere. It runs the request synchronously, so it MUST BE called NOT on UI thread!!!
         * @param context the app's context
         * @param categoryId for which section start it, useful only further for fragment to know that it was just for them
         * @param urlInput the URL to load, it may be null if categoryId is correct!
         * @param rankingTypeInput the type to load, it may be null if categoryId is correct!
         */
        fun makeDownload(context: Context,
                         categoryId: Long,
                         urlInput: String? = null,
                         rankingTypeInput: String? = null) {
            var url = urlInput
            var rankingType = rankingTypeInput
            // Only a category found by id can send the load to the topic worker; a caller's url
            // alone never does.
            var forcedIsTopic = false
            // If either url or rankingType is missing and the id is positive, both are taken from
            // the stored category, even the one that was given. An unknown category leaves both
            // null, so nothing is downloaded.
            if ((TextUtils.isEmpty(url) || TextUtils.isEmpty(rankingType))
                    && categoryId > 0) {
                val category = ArticleUtils.getGraphQLCategory(context, categoryId)
                url = category?.url
                rankingType = category?.rankingType
                forcedIsTopic = category?.isTopic ?: false
            }
            // Make downloads themselves
            if (categoryId == GraphQLCategories.SHOPPING) {
                // Here we start tag download with tag "shopping"
                GraphQLTagWorker.scheduleWork("shopping", 0, GraphQLCategories.SHOPPING)
            } else if (forcedIsTopic && url != null && rankingType != null) {
                // Make topic request
                GraphQLTopicWorker.scheduleWork(categoryId, url, rankingType)
            } else {
                // If url, rankingType or a valid id is missing, nothing is sent and the fragment
                // gets no failure notice.
                if (!url.isNullOrEmpty() && !rankingType.isNullOrEmpty()
                        && categoryId != -1L) {
                    try {
                        val sectionCall = GraphQLRestClient.getRestGraphQL().getGraphQLPage(String
                                .format("{\n\"url\": \"%s\",\n\"rankingType\": \"%s\"\n}", url, rankingType))
                        // An HTTP error status does not throw; it reaches the lines below with a
                        // null body. Only thrown exceptions reach the catch.
                        val resourceResponse = sectionCall.execute()
                        // Update the section name from the response
                        if (categoryId == GraphQLCategories.UNCATEGORIZED && !TextUtils.isEmpty(resourceResponse.body()?.name)) {
                            // The section name is cached by url only for the uncategorized id.
                            ArticleCommons.sSectionsNames[url] = resourceResponse.body()?.name
                        }
                        // Possibly add latest download timestamp
                        val sectionInfo = SectionInfo()
                        // The download time is recorded for any HTTP response, including error
                        // statuses.
                        sectionInfo.lastSectionDownloadTime = System.currentTimeMillis()
                        // This replaces any earlier SectionInfo for this id.
                        ArticleCommons.sSectionInfo[categoryId] = sectionInfo
                        SectionUtils.proceedWithResponse(context, resourceResponse.body(), categoryId)
                    } catch (e: Exception) {
                        // The exception is reported only when the application implements the
                        // interface. The fragment is told about the failure in every case.
                        if (context.applicationContext is LeFenbelixApplicationInterface) {
                            (context.applicationContext as LeFenbelixApplicationInterface).handleException(e)
                        }
                        SectionUtils.possiblyInformFragmentAboutFailure(context, categoryId)
                    }
                }
            }
        }

        /**
         * Static function to start the section call, sending params to it through the worker input data
         * @param categoryId for which section start it, useful only further for fragment to know that it was just for them
         * @param url the URL to load
         * @param rankingType the type to load
         */
        fun scheduleWork(categoryId: Long, url: String? = null, rankingType: String? = null) {
            // These sections are loaded by the Ma une worker
            if (categoryId == GraphQLCategories.MA_UNE_GRID ||
                    categoryId == GraphQLCategories.MA_UNE_LIST) {
                // These ids ignore url and rankingType, and no section worker is enqueued for
                // them.
                GraphQLMaUneWorker.scheduleWork()
            } else {
                // A null url or rankingType is stored as given, and makeDownload fills it in from
                // the category id.
                val sectionData = Data.Builder()
                        .putString("url", url)
                        .putString("ranking_type", rankingType)
                        .putLong("category_id", categoryId)
                        .build()
                val request = OneTimeWorkRequest.Builder(GraphQLSectionWorker::class.java)
                        .setInputData(sectionData)
                        .build()
                WorkManager.getInstance().enqueue(request)
            }
        }
    }
}
