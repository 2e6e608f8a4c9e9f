/*
 * Groups posts under an external identifier with a mutable version and post list; last-download
 * timestamp and live status default to 0 and UNDEFINED.
 */
package fr.fentefen.lefigarov3.data.model.graphql.post

import fr.fentefen.lefigarov3.data.model.graphql.LiveStatus

class PostData(
    val externalId: String,
    var version: String,
    val reminder: String?,
    var posts: ArrayList<Post>,
    val lastDownloadTimestamp: Long = 0,
    val lastDownloadLiveStatus: LiveStatus = LiveStatus.UNDEFINED
)
