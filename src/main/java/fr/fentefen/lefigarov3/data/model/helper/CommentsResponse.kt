/*
 * Exposes the converted comment list and the total count from its DataInternal payload.
 */
package fr.fentefen.lefigarov3.data.model.helper

import fr.fentefen.lefigarov3.data.model.Comment

class CommentsResponse(
    val data: DataInternal,
) {
    val comments: List<Comment>
        get() = data.commentsResult

    val commentsCount: Int
        get() = data.commentCount
}
