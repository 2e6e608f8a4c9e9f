/*
 * Deletes stored GraphQL articles that no section refers to any more. The candidate ids come from
 * `getArticlesPossiblyToRemove`. Every id found by `getAllArticlesInSections` is taken off that
 * list, and each remaining id is deleted from the `article` table.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.data.ArticleDirectDatabase
import fr.fentefen.lefigarov3.data.graphql.GraphQLDatabaseInterface

class GraphQLCleanerWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        val articleIdsToRemove = ArticleDirectDatabase.getArticlesPossiblyToRemove(applicationContext)
        val articleIdsInContents = ArticleDirectDatabase.getAllArticlesInSections(applicationContext)
        for (articleId in articleIdsInContents) {
            articleIdsToRemove.remove(articleId)
        }
        val application = applicationContext
        // Nothing is deleted when no candidate is left, or when the application does not provide
        // the GraphQL database.
        if (articleIdsToRemove.size > 0 && application is GraphQLDatabaseInterface) {
            val db = application.graphQLDatabase.writableDatabase
            for (id in articleIdsToRemove) {
                // Each id gets its own delete by `_id`.
                db.delete("article", "_id = ?", arrayOf(id))
            }
        }
        return Result.success()
    }

    companion object {

        fun scheduleWork() {
            val articleWorkCleaner =
                OneTimeWorkRequest.Builder(GraphQLCleanerWorker::class.java).build()
            WorkManager.getInstance().enqueue(articleWorkCleaner)
        }

    }

}
