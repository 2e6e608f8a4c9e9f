/*
 * Reads a live-update poll result, listing the ids of posts with an allowed status and converting
 * the returned posts into Post objects.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.post.Post

class UpdateLiveResponse(val data: UpdateLiveDataResponse?) {
    fun getPossibleNewPostsIds(): List<String> {
        val postsIds = mutableListOf<String>()
        data?.getPosts?.posts?.let { posts ->
            if (posts.isNotEmpty()) {
                posts.forEach { postResponse ->
                    val id = postResponse?.id
                    if (postResponse != null && id != null && id.isNotEmpty()) {
                        val post = postResponse.getPost(false)
                        val status = post?.status
                        // Only posts with a non-empty id whose getPost(false) result has a
                        // non-null status with isAllowedStatus true are kept, in response order,
                        // duplicates included.
                        if (post != null && status != null && status.isAllowedStatus) {
                            postsIds.add(id)
                        }
                    }
                }
            }
        }
        return postsIds
    }

    inner class UpdateLiveDataResponse(val getPosts: UpdateLiveGetPostsResponse?)

    inner class UpdateLiveGetPostsResponse(
        val posts: List<PostResponse?>?, val version: String?, val status: String?
    ) {
        /**
         * Rebuilt on each read; null entries and failed conversions are dropped, and a null list
         * gives an empty one.
         */
        val updatedPosts: ArrayList<Post> get() {
            val postsWithUpdates = ArrayList<Post>()
            posts?.forEach { postResponse ->
                postResponse?.getPost(false)?.let {
                    postsWithUpdates.add(it)
                }
            }
            return postsWithUpdates
        }
    }
}
