/*
 * Runs a batch download for a list of category ids handed in through the work input, one category
 * after another on the worker thread. Each id takes one of three paths: one of four fixed ids is
 * handed to GraphQLFlashesWorker, the MA_UNE_LIST id to GraphQLMaUneWorker, and any other id is
 * downloaded directly through GraphQLSectionWorker.makeDownload. A progress notification is shown
 * for each category that has a name, and a final one after the last id.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.articlebase.R
import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.utils.ArticleUtils
import fr.fentefen.lefigarov3.utils.UtilsBase

class GraphQLDownloadAllWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // A missing or empty array skips the loop, so no notification is shown and the worker
        // still succeeds.
        val categoryIds = inputData.getLongArray(CATEGORY_IDS)
        if (categoryIds != null && categoryIds.isNotEmpty()) {
            for (i in categoryIds.indices) {
                val categoryId = categoryIds[i]
                val category = ArticleUtils.getGraphQLCategory(applicationContext, categoryId)
                val name = category?.name

                // Ids with no stored category, or with an empty name, are still downloaded but get
                // no progress notification.
                if (!name.isNullOrEmpty()) {
                    UtilsBase.makeSimpleNotification(applicationContext, applicationContext.resources.getString(R.string.download_all_notification_header), applicationContext.resources.getString(R.string.download_all_progress, name), true)
                }

                // flash categories are downloaded by their own worker
                if (categoryId == 1000001L || categoryId == 1000002L ||
                        categoryId == 1000003L || categoryId == 1000004L) {
                    // This only enqueues separate work for page 0, so these downloads may still be
                    // running after this worker has finished.
                    GraphQLFlashesWorker.scheduleWork(0, categoryId)
                } else if (categoryId == GraphQLCategories.MA_UNE_LIST) {
                    GraphQLMaUneWorker.scheduleWork()
                } else {
                    // Unlike the other two paths, this download runs inside this worker before the
                    // loop moves on to the next id.
                    GraphQLSectionWorker.makeDownload(applicationContext, categoryId, null, null)
                }

                // The final notification is posted after the last id has been dispatched. With ids
                // [5, 1000001], it appears while the enqueued flash work may not have run yet.
                if (i == categoryIds.size - 1) {
                    UtilsBase.makeSimpleNotification(applicationContext, applicationContext.resources.getString(R.string.download_all_notification_header), applicationContext.resources.getString(R.string.download_all_all_downloaded), false)
                }
            }
        }

        return Result.success()
    }

    companion object {
        private const val CATEGORY_IDS = "category_ids"

        /**
         * The list order is kept in the long array, and doWork processes the ids in that order.
         */
        fun scheduleWork(categoryIds: List<Long>) {
            val data: Data = Data.Builder()
                    .putLongArray(CATEGORY_IDS, categoryIds.toLongArray() )
                    .build()
            val workRequest = OneTimeWorkRequest.Builder(GraphQLDownloadAllWorker::class.java)
                    .setInputData(data)
                    .build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }
}
