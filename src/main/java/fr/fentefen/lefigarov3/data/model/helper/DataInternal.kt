/*
 * Converts the raw comments into Comment objects through commentsResult, or converts the replies
 * when there is no comment list.
 */
package fr.fentefen.lefigarov3.data.model.helper

import fr.fentefen.lefigarov3.data.model.Comment
import java.util.ArrayList

class DataInternal(
    val commentCount: Int = 0,
    val comments: List<CommentInternal>?,
    val commentReplies: List<CommentInternal>?
) {

    val commentsResult: List<Comment>
        get() {
            val listToReturn = ArrayList<Comment>()
            // Replies are used only when comments is null. An empty comments list still wins and
            // gives an empty result.
            comments?.let {
                for (comment in it) {
                    listToReturn.add(comment.comment)
                }
            } ?: commentReplies?.let {
                for (comment in it) {
                    listToReturn.add(comment.comment)
                }
            }
            return listToReturn
        }
}
