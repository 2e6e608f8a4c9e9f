/*
 * Maps a raw comment to the app's Comment model through the comment property, which builds a new
 * Comment on every read.
 */
package fr.fentefen.lefigarov3.data.model.helper

import fr.fentefen.lefigarov3.data.model.Comment
import fr.fentefen.lefigarov3.data.model.graphql.AuthorType
import fr.fentefen.lefigarov3.data.model.graphql.helper.AuthorResponse
import fr.fentefen.lefigarov3.utils.UtilsBase

class CommentInternal(
    val id: String,
    val text: String,
    val createdAt: String,
    val isSelected: Boolean,
    val author: AuthorResponse?,
    val repliesCount: Int
) {
    // Author kind: 2 = journalist, 1 = premium, 0 = regular
    val comment: Comment
        get() = Comment(
            id,
            text,
            author?.author?.name,
            if (author?.author?.type == AuthorType.JOURNALIST) {
                // The journalist check runs before the premium check, so a premium journalist
                // still gets 2.
                2
            } else if (author?.isPremium == true) {
                1
            } else {
                // A null author falls through to 0, because both checks compare against non-null
                // values.
                0
            },
            UtilsBase.getTimeMillisFromDateNew(createdAt),
            repliesCount
        )
}
