/*
 * Holds one post with its identifier, optional title, timestamp, importance, pictogram names and
 * body items; status defaults to UNDEFINED.
 */
package fr.fentefen.lefigarov3.data.model.graphql.post

import fr.fentefen.lefigarov3.data.model.graphql.BodyItem

class Post(
    val id: String,
    val title: String?,
    val timestamp: Long,
    val postImportance: PostImportance,
    val pictograms: List<String>,
    val body: List<BodyItem>,
    val status: PostStatus = PostStatus.UNDEFINED
)
