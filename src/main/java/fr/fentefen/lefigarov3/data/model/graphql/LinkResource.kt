/*
 * Groups the optional main media and global review that Link reads its image URL and score from.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import fr.fentefen.lefigarov3.data.model.graphql.hotel.GlobalReview

class LinkResource (
        val mainMedia: Media?,
        val globalReview: GlobalReview?
)
