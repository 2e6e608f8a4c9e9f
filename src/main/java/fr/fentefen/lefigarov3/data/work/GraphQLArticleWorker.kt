/*
 * Fetches one article by resource id or by url in the background and passes the response to
 * `SectionUtils.proceedWithArticleResponse`, optionally as a favourite. The input comes from the
 * `url`, `resource_id` and `article_favourite` keys written by `scheduleWork`. When a url is given
 * and a stored copy has a positive modified timestamp, a content-type request first compares the
 * server's timestamp with it. If the two match, the download is skipped, and a favourite request
 * only flags the stored article by url. Any exception goes to the application's handler, and the
 * processor is still called with a null body.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.text.TextUtils

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.data.ArticleDatabaseService
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase
import fr.fentefen.lefigarov3.data.model.graphql.helper.SingleArticleResponse
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface

import org.json.JSONObject

import retrofit2.Response

class GraphQLArticleWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        val url = inputData.getString("url")
        val resourceId = inputData.getString("resource_id")
        val articleFavourite = inputData.getBoolean("article_favourite", false)
        // At least one of url or resource id must be non-empty; otherwise the worker does nothing
        // and still reports success.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(resourceId)) {
            // A favourite request is stamped with the current time, and a plain fetch with 0; the
            // same value reaches the failure path.
            val ts = if (articleFavourite) System.currentTimeMillis() else 0L
            try {
                var needsUpdate: Boolean = true

                // an article already stored is downloaded again only when its modified timestamp changed
                if (!TextUtils.isEmpty(url)) {
                    val articleDbTimestamp = ArticleDirectDatabase.getModifiedTimestamp(applicationContext, url)
                    // A stored timestamp of 0 or less skips the check, so `needsUpdate` stays true
                    // and the article is downloaded.
                    if (articleDbTimestamp > 0) {
                        val checkUrl = String.format("{\n\"url\": %s\n}", JSONObject.quote(url))
                        val checkResponse =
                                GraphQLRestClient.getRestGraphQL()
                                    .getContentType(checkUrl)
                                    .execute()
                        // A null body leaves `needsUpdate` true, so the article is downloaded
                        // again.
                        checkResponse.body()?.let {
                            needsUpdate = it.modifiedTimestamp != articleDbTimestamp
                        }
                    }
                }

                if (needsUpdate) {
                    val response: Response<SingleArticleResponse>
                    // The resource id wins over the url when both are given, even though the
                    // freshness check above used the url.
                    if (!TextUtils.isEmpty(resourceId)) {
                        val url2 = String.format("{\n\"id\": %s}", JSONObject.quote(resourceId))
                        response =
                                GraphQLRestClient.getRestGraphQL()
                                    .getGraphQLArticleId(url2)
                                    .execute()
                    } else {
                        val urlQuoted = JSONObject.quote(url)
                        val url2 = String.format("{\n\"url\": %s}", urlQuoted)
                        response =
                                GraphQLRestClient.getRestGraphQL()
                                    .getGraphQLArticleUrl(url2)
                                    .execute()
                    }

                    SectionUtils.proceedWithArticleResponse(applicationContext, response.body(), resourceId, url, ts)
                } else if (ts > 0) {
                    ArticleDatabaseService.setFavouriteArticleByUrl(
                        applicationContext,
                        url,
                        true
                    )
                }
            } catch (error: Exception) {
                (applicationContext as? LeFenbelixApplicationInterface)?.handleException(error)
                SectionUtils.proceedWithArticleResponse(applicationContext, null, resourceId, url, ts)
            }
        }
        return Result.success()
    }

    companion object {

        /**
         * Either identifier may be null; `makeFavourite` defaults to false.
         */
        fun scheduleWork(url: String?, id: String?, makeFavourite: Boolean = false) {
            val data =
                Data.Builder().putString("url", url).putString("resource_id", id)
                    .putBoolean("article_favourite", makeFavourite)
                    .build()
            val articleWork = OneTimeWorkRequest.Builder(GraphQLArticleWorker::class.java)
                .setInputData(data)
                .build()
            WorkManager.getInstance().enqueue(articleWork)
        }

    }

}
