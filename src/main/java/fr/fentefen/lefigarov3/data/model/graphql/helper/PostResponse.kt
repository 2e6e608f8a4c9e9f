/*
 * Converts a raw post into a Post, or returns null when required data is missing or invalid.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.post.Post
import fr.fentefen.lefigarov3.data.model.graphql.post.PostImportance
import fr.fentefen.lefigarov3.data.model.graphql.post.PostStatus
import fr.fentefen.lefigarov3.utils.UtilsBase

class PostResponse(val id: String?,
                   val severity: String?,
                   val title: String?,
                   val time: String?,
                   val pictograms: List<String>?,
                   val body: BodyResponse?,
                   val status: String?) {
    /**
     * Requires id, time and body. When onlyAllowed is true, the status must also be an allowed
     * one; when it is false, any status passes.
     */
    fun getPost(onlyAllowed: Boolean): Post? {
        if (id.isNullOrEmpty() || time.isNullOrEmpty() || body == null) {
            return null
        }
        val bodyParts = body.bodyParts
        val timestamp = UtilsBase.getTimeMillisFromDateNew(time)
        val postStatus = PostStatus.getStatus(status)
        val pictos: ArrayList<String> = ArrayList()
        // Keeps at most the first two non-empty pictogram urls. For example, ["", a, b, c] gives
        // [a, b].
        if (!pictograms.isNullOrEmpty()) {
            for (url in pictograms) {
                if (!url.isNullOrEmpty()) {
                    pictos.add(url)
                    if (pictos.size == 2) break
                }
            }
        }
        // A post is also rejected when its parsed timestamp is zero or less, or when it has no
        // body parts.
        return if (timestamp > 0L && bodyParts.isNotEmpty() && (postStatus.isAllowedStatus || !onlyAllowed))
            Post(id, title, timestamp, PostImportance.getPostImportance(severity), pictos, bodyParts, postStatus)
        else
            null
    }
}
