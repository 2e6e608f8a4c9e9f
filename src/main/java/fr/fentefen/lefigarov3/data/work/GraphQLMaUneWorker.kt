/*
 * Fetches the Ma Une content for the stored sections in the background. doWork reads the section
 * infos from ArticleDirectDatabase and sends every non-empty server id in one getMaUne request. It
 * then hands the response body and the ids of the chosen sections to
 * SectionUtils.proceedWithMaUneResponse. On failure it passes the exception to the application's
 * handler and reports the failure for the grid and list categories. scheduleWork enqueues a single
 * one-time run with no input data.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.text.TextUtils

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface

class GraphQLMaUneWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val sectionInfos = ArticleDirectDatabase.getInfoForMaUneDownload(applicationContext)
        // With no stored sections no request is made, and the work still ends in success.
        if (sectionInfos.size > 0) {
            val sectionIds = ArrayList<String>()
            val readSectionIds = ArrayList<String>()
            for (sectionInfo in sectionInfos) {
                // Sections without a server id are skipped entirely, so readSectionIds only ever
                // holds ids that are also in sectionIds.
                if (!TextUtils.isEmpty(sectionInfo.serverId)) {
                    sectionIds.add(sectionInfo.serverId)
                    if (sectionInfo.isChosen) {
                        readSectionIds.add(sectionInfo.serverId)
                    }
                }
            }

            // Sorting makes the id order in the request independent of the order the database
            // returned.
            sectionIds.sort()
            try {
                val retrofit = GraphQLRestClient.restGraphQL
                // The request body is a JSON object such as {"ids": ["a","b"]}, with the list
                // serialized by Gson; execute runs the call synchronously on the worker thread.
                val response = retrofit.getMaUne(String.format("{\n\"ids\": %s}", CommonsLowerBase.sGson.toJson(sectionIds))).execute()
                SectionUtils.proceedWithMaUneResponse(applicationContext, response.body(), readSectionIds)
            } catch (e: Exception) {
                val application = applicationContext
                // The exception is only forwarded when the application implements
                // LeFenbelixApplicationInterface; otherwise it is dropped here.
                if (application is LeFenbelixApplicationInterface) {
                    application.handleException(e)
                }
                // MA_UNE_GRID and MA_UNE_LIST are both told about the failure.
                SectionUtils.possiblyInformFragmentAboutFailure(applicationContext, GraphQLCategories.MA_UNE_GRID)
                SectionUtils.possiblyInformFragmentAboutFailure(applicationContext, GraphQLCategories.MA_UNE_LIST)
            }
        }
        // Success is returned even after a caught failure, so WorkManager does not retry this
        // work.
        return Result.success()
    }

    companion object {
        fun scheduleWork() {
            val request = OneTimeWorkRequest.Builder(GraphQLMaUneWorker::class.java).build()
            WorkManager.getInstance().enqueue(request)
        }
    }
}
