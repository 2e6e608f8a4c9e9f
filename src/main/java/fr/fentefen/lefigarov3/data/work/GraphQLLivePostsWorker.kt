/*
 * Refreshes a live article identified by its URL. It first fetches the full live resource, then
 * asks the update endpoint for changes since the article's posts version and merges them into the
 * article's post list. After the merge, the list is reordered newest first, and the article is
 * handed to SectionUtils.proceedWithArticleFromResponse. The merge, the version change and the
 * status change happen only when the update response carries a version and a recognised live
 * status. Otherwise the article from the first response is passed on as it was fetched.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.data.model.graphql.LiveStatus
import fr.fentefen.lefigarov3.data.model.graphql.post.PostStatus

import java.util.ArrayList

class GraphQLLivePostsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val url = inputData.getString(URL)
        try {
            if (!url.isNullOrEmpty()) {
                val graphQLFullLive = GraphQLRestClient.getRestGraphQL()
                // The URL goes into the JSON by String.format without escaping, so it is sent
                // exactly as it was given.
                val sectionsSavingInfo = String.format("{\n\"url\": \"%s\"}", url)
                val response = graphQLFullLive.getGraphQLFullLive(sectionsSavingInfo).execute().body()
                val article = response?.data?.resource?.article
                // Both the external id and the version are needed to build the update request.
                // Without either one, nothing is passed to SectionUtils.
                if (article != null && !article.postsData?.externalId.isNullOrEmpty()) {
                    if (!article.postsData?.version.isNullOrEmpty()) {
                        // at first insta-load all updates
                        val updateLive = GraphQLRestClient.getRestGraphQL()
                        val sectionsSavingInfoUpdate = String.format("{\"externalId\": \"%s\",\"version\": \"%s\"}", article.postsData?.externalId, article.postsData?.version)
                        val responseUpdate = updateLive.getGraphQLUpdateLive(sectionsSavingInfoUpdate).execute().body()
                        val livePosts = responseUpdate?.data?.getPosts
                        if (livePosts != null && !livePosts.version.isNullOrEmpty() &&
                                LiveStatus.getLiveStatus(livePosts.status) != LiveStatus.UNDEFINED) {
                            // Storing the returned status and version means the saved article
                            // reflects the update, and a later update request would start from
                            // this version.
                            article.liveStatus = livePosts.status
                            article.postsData?.version = livePosts.version
                            // Updated posts are matched to existing posts by id, in the order the
                            // update response lists them.
                            for (post in livePosts.updatedPosts) {
                                when (post.status) {
                                    PostStatus.DELETED, PostStatus.UNPUBLISHED -> {
                                        // Only the first post with a matching id is removed. The
                                        // break leaves the loop right after the removal, so
                                        // iteration never continues over the changed list.
                                        for (oldPost in article.postsData!!.posts) {
                                            if (oldPost.id == post.id) {
                                                article.postsData!!.posts.remove(oldPost)
                                                break
                                            }
                                        }
                                    }
                                    // Acts as an upsert. If posts [a, b] receive a modified b, b
                                    // is replaced at index 1. A created c is appended, giving [a,
                                    // b, c] before sorting.
                                    PostStatus.CREATED, PostStatus.REPUBLISHED, PostStatus.MODIFIED -> {
                                        val index = article.postsData!!.posts.indexOfFirst { it.id == post.id }
                                        if (index >= 0) {
                                            article.postsData!!.posts[index] = post
                                        } else {
                                            article.postsData!!.posts.add(post)
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }
                            // newest posts first
                            article.postsData?.posts = ArrayList(article.postsData!!.posts.sortedByDescending { it.timestamp })
                        }
                        // This call is reached with a version present even when the update was
                        // skipped, in which case the article goes on unchanged.
                        SectionUtils.proceedWithArticleFromResponse(applicationContext, article, null, url, 0L)
                    }
                }
            }
        } catch (exception: Exception) {
        }

        // Every exception is caught without being reported, and success is returned, so
        // WorkManager never retries a failed refresh.
        return Result.success()
    }

    companion object {
        private const val URL = "url"

        /**
         * Each call enqueues a separate one-time request for the given URL.
         */
        fun scheduleWork(url: String) {
            val data: Data = Data.Builder()
                    .putString(URL, url)
                    .build()
            val workRequest = OneTimeWorkRequest.Builder(GraphQLLivePostsWorker::class.java)
                    .setInputData(data)
                    .build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }
}
